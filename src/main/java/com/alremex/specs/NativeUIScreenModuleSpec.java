/*
 * Declares the UIScreenModule contract: an abstract React Native module registered as
 * UIScreenModule. It has a promise-based isCaptured query and the subscription hooks that
 * JavaScript event emitters call.
 */
package com.alremex.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeUIScreenModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "UIScreenModule";

  public NativeUIScreenModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void addListener(String eventName);

  @ReactMethod
  public abstract void removeListeners(double count);

  /**
   * The answer comes back through the promise, so JavaScript receives it asynchronously and not as
   * a return value.
   */
  @ReactMethod
  public abstract void isCaptured(Promise promise);
}
