/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.List;

/** A group of native modules that the host creates when it starts. */
public interface ReactPackage {
  List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
