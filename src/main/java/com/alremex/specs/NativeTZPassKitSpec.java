/*
 * Declares the TZPassKit module contract for a subclass to implement. Adding a pass by ID answers
 * through a promise, while the two pass checks answer synchronously.
 */
package com.alremex.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeTZPassKitSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "TZPassKit";

  public NativeTZPassKitSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * A blocking synchronous method runs on the JavaScript thread and hands its boolean straight
   * back. An implementation must therefore finish quickly, or it stalls JavaScript while it runs.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean canAddPasses();

  @ReactMethod
  public abstract void addPass(String passId, Promise promise);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean containsPass(String passId);
}
