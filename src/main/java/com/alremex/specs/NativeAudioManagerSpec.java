/*
 * Abstract bridge contract for the module JS knows as AudioManager: subclasses supply the bodies,
 * while this class fixes the name and which methods JS may call. setActive and setTransient are
 * fire-and-forget calls with no result. The four blocking synchronous methods hand JS a
 * WritableMap as the call's direct return value, so JS waits for each of them to finish.
 */
package com.alremex.specs;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeAudioManagerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "AudioManager";

  public NativeAudioManagerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void setActive(boolean active);

  @ReactMethod
  public abstract void setTransient(boolean active);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap setDuckOthers();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap setSessionActive(boolean active);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap setMixWithOthers();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap setStopOthers();
}
