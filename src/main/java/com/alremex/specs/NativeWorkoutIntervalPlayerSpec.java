/*
 * Declares the WorkoutIntervalPlayer contract: an abstract React Native module registered as
 * WorkoutIntervalPlayer. WorkoutIntervalPlayerModule implements its play and stop calls, and each
 * settles a promise.
 */
package com.alremex.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeWorkoutIntervalPlayerSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * JavaScript finds the module by this exact string.
   */
  public static final String NAME = "WorkoutIntervalPlayer";

  public NativeWorkoutIntervalPlayerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void play(Promise promise);

  @ReactMethod
  public abstract void stop(Promise promise);
}
