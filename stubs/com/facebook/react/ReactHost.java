/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react;

import android.app.Activity;
import com.facebook.react.bridge.ReactContext;
import javax.annotation.Nullable;

/** Runs one React instance: its context and the modules of its packages. */
public interface ReactHost {
  /** Creates the context and every package's modules, once, then tells the listeners. */
  void start();

  @Nullable
  ReactContext getCurrentReactContext();

  void addReactInstanceEventListener(ReactInstanceEventListener listener);

  void removeReactInstanceEventListener(ReactInstanceEventListener listener);

  void onHostResume(@Nullable Activity activity);

  void onHostDestroy(@Nullable Activity activity);
}
