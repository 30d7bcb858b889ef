/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react.bridge;

import javax.annotation.Nullable;

public interface WritableMap extends ReadableMap {
  void putInt(String key, int value);

  void putString(String key, @Nullable String value);

  void putMap(String key, @Nullable ReadableMap value);

  void putArray(String key, @Nullable ReadableArray value);
}
