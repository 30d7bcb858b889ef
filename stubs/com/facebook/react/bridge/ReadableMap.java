/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react.bridge;

import java.util.HashMap;
import javax.annotation.Nullable;

public interface ReadableMap {
  boolean hasKey(String name);

  int getInt(String name);

  @Nullable
  String getString(String name);

  @Nullable
  ReadableMap getMap(String name);

  HashMap<String, Object> toHashMap();
}
