/*
 * Abstract bridge contract for the module JS knows as DeviceFeatures, covering the app icon and
 * screen brightness; subclasses implement every method. The two icon queries are blocking
 * synchronous, so JS gets the boolean or the possibly null icon name as the call's direct value.
 * Icon changes and brightness reads and writes settle a Promise instead.
 */
package com.alremex.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeDeviceFeaturesSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DeviceFeatures";

  public NativeDeviceFeaturesSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean supportsDynamicAppIcon();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract @Nullable String getAlternateIconName();

  @ReactMethod
  public abstract void setAppIcon(@Nullable String name, Promise promise);

  @ReactMethod
  public abstract void getBrightness(Promise promise);

  @ReactMethod
  public abstract void getAppBrightness(Promise promise);

  @ReactMethod
  public abstract void setAppBrightness(double value, Promise promise);
}
