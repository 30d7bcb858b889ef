/*
 * Declares the TZMessagingModule contract: an abstract React Native module whose subclass returns
 * a push token through a promise and keeps track of JavaScript event subscriptions.
 */
package com.alremex.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeTZMessagingModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "TZMessagingModule";

  public NativeTZMessagingModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void getAPNSToken(Promise promise);

  /**
   * React Native's NativeEventEmitter calls this on subscribe. removeListeners receives the number
   * of dropped subscriptions as a double.
   */
  @ReactMethod
  public abstract void addListener(String eventName);

  @ReactMethod
  public abstract void removeListeners(double count);
}
