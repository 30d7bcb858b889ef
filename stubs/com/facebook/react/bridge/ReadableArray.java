/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import javax.annotation.Nullable;

public interface ReadableArray {
  int size();

  @Nullable
  ReadableMap getMap(int index);

  ArrayList<Object> toArrayList();
}
