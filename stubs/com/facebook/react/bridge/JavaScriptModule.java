/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react.bridge;

/** Marker for the JS-side modules that native code calls through ReactContext.getJSModule. */
public interface JavaScriptModule {}
