/*
 * Abstract bridge contract for the module JS knows as AudioRouter, with every method body left to
 * a subclass. The two queries hand results back through a Promise, setSpeaker and the wired and
 * Bluetooth selectors also settle one, and the rest return nothing to JS.
 */
package com.alremex.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeAudioRouterSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "AudioRouter";

  public NativeAudioRouterSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void setupAudioChangeListener();

  @ReactMethod
  public abstract void stop();

  @ReactMethod
  public abstract void getOutputDevices(Promise promise);

  @ReactMethod
  public abstract void getSelectedAudioDevice(Promise promise);

  @ReactMethod
  public abstract void setDefaultDevice();

  @ReactMethod
  public abstract void activate();

  @ReactMethod
  public abstract void deactivate();

  @ReactMethod
  public abstract void setDevice(String deviceName);

  @ReactMethod
  public abstract void setSpeaker(boolean onoff, Promise promise);

  @ReactMethod
  public abstract void setWiredDevice(Promise promise);

  @ReactMethod
  public abstract void setBluetoothDevice(Promise promise);

  /**
   * addListener and removeListeners are the pair React Native's NativeEventEmitter calls as JS
   * subscribes and unsubscribes; the count arrives as a double because JS numbers are doubles.
   */
  @ReactMethod
  public abstract void addListener(String eventName);

  @ReactMethod
  public abstract void removeListeners(double count);
}
