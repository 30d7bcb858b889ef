/*
 * Stand-in for Capacitor's Android runtime (com.capacitorjs:core is not served here in a form that
 * builds): the host's part that a plugin calls. See README.md, "Stand-ins".
 */
package com.getcapacitor;

import javax.annotation.Nullable;

/**
 * One call from JS to a plugin method: its input and how it settled. A call settles once; the host
 * reads the outcome from here.
 */
public class PluginCall {
  private final String methodName;
  private final JSObject data;
  private boolean settled;
  @Nullable private JSObject resolvedData;
  @Nullable private String errorMessage;
  @Nullable private String errorCode;

  public PluginCall(String methodName, JSObject data) {
    this.methodName = methodName;
    this.data = data;
  }

  @Nullable
  public String getString(String name) {
    return data.getString(name);
  }

  public void resolve() {
    resolve(new JSObject());
  }

  public void resolve(JSObject result) {
    if (settled) return;
    settled = true;
    resolvedData = result;
  }

  public void reject(String message, @Nullable String code) {
    reject(message, code, null);
  }

  public void reject(String message, @Nullable String code, @Nullable Exception e) {
    if (settled) return;
    settled = true;
    errorMessage = message;
    errorCode = code;
  }

  /** Settles as Capacitor does for a method a platform does not offer. */
  public void unimplemented(String message) {
    reject(message, "UNIMPLEMENTED");
  }

  public boolean isSettled() {
    return settled;
  }

  public boolean isResolved() {
    return settled && errorMessage == null;
  }

  @Nullable
  public JSObject getResolvedData() {
    return resolvedData;
  }

  @Nullable
  public String getErrorMessage() {
    return errorMessage;
  }

  @Nullable
  public String getErrorCode() {
    return errorCode;
  }

  @Override
  public String toString() {
    if (!settled) return methodName + ": pending";
    if (isResolved()) return methodName + ": resolved " + resolvedData;
    return methodName + ": rejected " + errorCode + " (" + errorMessage + ")";
  }
}
