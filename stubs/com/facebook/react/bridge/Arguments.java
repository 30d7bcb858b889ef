/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react.bridge;

public class Arguments {
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
