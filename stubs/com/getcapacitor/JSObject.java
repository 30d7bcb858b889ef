/*
 * Stand-in for Capacitor's Android runtime (com.capacitorjs:core is not served here in a form that
 * builds): the host's part that a plugin calls. See README.md, "Stand-ins".
 */
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object passed between JS and a plugin. */
public class JSObject extends JSONObject {
  public JSObject() {
    super();
  }

  public JSObject(String json) throws JSONException {
    super(json);
  }

  /** The string at key, or null when it is missing or not a string. */
  @Override
  public String getString(String key) {
    Object value = opt(key);
    return value instanceof String ? (String) value : null;
  }

  @Override
  public JSObject put(String key, boolean value) {
    return putSafe(key, value);
  }

  @Override
  public JSObject put(String key, int value) {
    return putSafe(key, value);
  }

  @Override
  public JSObject put(String key, Object value) {
    return putSafe(key, value);
  }

  private JSObject putSafe(String key, Object value) {
    try {
      super.put(key, value);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    return this;
  }
}
