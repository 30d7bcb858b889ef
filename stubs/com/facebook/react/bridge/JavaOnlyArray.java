/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array kept in plain Java, as the bridge hands it to JS. */
public class JavaOnlyArray implements WritableArray {
  private final List<Object> values = new ArrayList<>();

  @Override public int size() { return values.size(); }
  @Override public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }
  @Override public void pushMap(ReadableMap value) { values.add(value); }

  @Override
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> list = new ArrayList<>();
    for (Object value : values) {
      list.add(value instanceof ReadableMap ? ((ReadableMap) value).toHashMap() : value);
    }
    return list;
  }

  @Override
  public String toString() {
    return toArrayList().toString();
  }
}
