/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react.bridge;

import java.util.Map;
import javax.annotation.Nullable;

public abstract class BaseJavaModule implements NativeModule {
  /** Emits a module's typed events to JS; here each event is logged under the module's name. */
  protected Callback mEventEmitterCallback =
      args -> android.util.Log.i(getName(), java.util.Arrays.toString(args));

  @Nullable
  public Map<String, Object> getConstants() {
    return null;
  }
}
