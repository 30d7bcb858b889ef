/*
 * Declares the contract of the RNWatchKit native module as an abstract React Native module. It
 * registers under NAME and lists the calls JavaScript can make, and all behaviour is left to a
 * subclass. Methods that take a Promise answer asynchronously, while the send methods return
 * nothing.
 */
package com.alremex.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeRNWatchKitSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "RNWatchKit";

  public NativeRNWatchKitSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void isPaired(Promise promise);

  /**
   * Both IDs and the session type cross the bridge as doubles because JavaScript numbers arrive
   * that way; only the offline details ID is passed as text.
   */
  @ReactMethod
  public abstract void updateWorkoutDetails(String offlineDetailsId, double offlineWorkoutId, double sessionType, Promise promise);

  @ReactMethod
  public abstract void sendStart(ReadableMap settings, Promise promise);

  @ReactMethod
  public abstract void addListener(String eventType);

  @ReactMethod
  public abstract void removeListeners(double count);

  @ReactMethod
  public abstract void queryIsCompanionModePending(Promise promise);

  @ReactMethod
  public abstract void sendUpdateTodayList();

  @ReactMethod
  public abstract void getWatchSessionContext(Promise promise);

  @ReactMethod
  public abstract void addWatchFace(String watchFaceName);

  @ReactMethod
  public abstract void sendHaptic(double hapticType, double weekNumber);

  /**
   * Each send method from here down takes one or two plain numbers and returns nothing to
   * JavaScript, so the caller gets no confirmation that a message was delivered.
   */
  @ReactMethod
  public abstract void sendPause(double value1, double value2);

  @ReactMethod
  public abstract void sendResume(double value1, double value2);

  @ReactMethod
  public abstract void sendFinish(double value1, double value2);

  @ReactMethod
  public abstract void sendTimeSync(double value1, double value2);

  @ReactMethod
  public abstract void sendUpdateWorkoutDetails(double value1);

  @ReactMethod
  public abstract void sendDiscard(double value1, double value2);

}
