/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map kept in plain Java, as the bridge hands it to JS. */
public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> values = new LinkedHashMap<>();

  @Override public boolean hasKey(String name) { return values.containsKey(name); }
  @Override public int getInt(String name) { return ((Number) values.get(name)).intValue(); }
  @Override public String getString(String name) { return (String) values.get(name); }
  @Override public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }

  @Override
  public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> map = new HashMap<>();
    for (Map.Entry<String, Object> entry : values.entrySet()) {
      Object value = entry.getValue();
      if (value instanceof ReadableMap) value = ((ReadableMap) value).toHashMap();
      if (value instanceof ReadableArray) value = ((ReadableArray) value).toArrayList();
      map.put(entry.getKey(), value);
    }
    return map;
  }

  @Override public void putInt(String key, int value) { values.put(key, value); }
  @Override public void putString(String key, String value) { values.put(key, value); }
  @Override public void putMap(String key, ReadableMap value) { values.put(key, value); }
  @Override public void putArray(String key, ReadableArray value) { values.put(key, value); }

  @Override
  public String toString() {
    return toHashMap().toString();
  }
}
