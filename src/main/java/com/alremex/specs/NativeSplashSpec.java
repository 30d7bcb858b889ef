/*
 * Declares the Splash native module contract: an abstract React Native module registered as
 * Splash, whose single hide call is implemented by a subclass and returns nothing to JavaScript.
 */
package com.alremex.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeSplashSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Splash";

  public NativeSplashSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void hide();
}
