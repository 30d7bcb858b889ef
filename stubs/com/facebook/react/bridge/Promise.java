/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react.bridge;

import javax.annotation.Nullable;

/** The JS promise that an asynchronous module method settles. */
public interface Promise {
  void resolve(@Nullable Object value);

  void reject(String code, @Nullable String message);

  void reject(String code, Throwable throwable);

  void reject(String code, @Nullable String message, @Nullable Throwable throwable);

  void reject(Throwable throwable);
}
