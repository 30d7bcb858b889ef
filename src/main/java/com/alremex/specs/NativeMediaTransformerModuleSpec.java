/*
 * Abstract bridge contract for the module JS knows as MediaTransformerModule, whose subclass does
 * the work behind each declared method. Every method takes a file path and settles a Promise when
 * done, so JS awaits video info, compression and thumbnails without blocking. compressFile reads
 * its settings from a JS object, while compressFileToQuality takes an output name and a quality
 * string.
 */
package com.alremex.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeMediaTransformerModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "MediaTransformerModule";

  public NativeMediaTransformerModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void getVideoInfo(String path, Promise promise);

  @ReactMethod
  public abstract void compressFile(String path, ReadableMap options, Promise promise);

  @ReactMethod
  public abstract void compressFileToQuality(String path, String outputName, String quality, Promise promise);

  @ReactMethod
  public abstract void getThumbnail(String path, Promise promise);
}
