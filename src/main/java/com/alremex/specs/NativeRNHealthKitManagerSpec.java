/*
 * Declares the contract of the RNHealthKitManager native module as an abstract React Native
 * module. It fixes the registered name and the method signatures, and leaves every body to a
 * subclass. Methods that take a Promise report their result to JavaScript asynchronously through
 * it; the others return nothing to JavaScript.
 */
package com.alremex.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeRNHealthKitManagerSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this name, and JavaScript looks the module up by this exact string, so
   * renaming it breaks the lookup.
   */
  public static final String NAME = "RNHealthKitManager";

  public NativeRNHealthKitManagerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void getHKPermission(Promise promise);

  @ReactMethod
  public abstract void getAuthStatuses(Promise promise);

  @ReactMethod
  public abstract void requestAuthorization(Promise promise);

  /**
   * The parameter is a double because JavaScript numbers arrive as doubles, so an implementation
   * has to turn it into a whole day count itself.
   */
  @ReactMethod
  public abstract void setMaxQueryRangeDays(double days);

  /**
   * Start and end dates arrive as strings for the implementation to parse, and each range query
   * below takes the same pair.
   */
  @ReactMethod
  public abstract void getBodyWeight(String startDate, String endDate, Promise promise);

  @ReactMethod
  public abstract void getBloodPressure(String startDate, String endDate, Promise promise);

  @ReactMethod
  public abstract void getBodyFat(String startDate, String endDate, Promise promise);

  @ReactMethod
  public abstract void getStep(String startDate, String endDate, Promise promise);

  @ReactMethod
  public abstract void getRestingHeartRate(String startDate, String endDate, Promise promise);

  @ReactMethod
  public abstract void getEnergyBurned(String startDate, String endDate, Promise promise);

  @ReactMethod
  public abstract void getSleepAnalysis(String startDate, String endDate, Promise promise);

  @ReactMethod
  public abstract void getWorkouts(String startDate, String endDate, Promise promise);

  @ReactMethod
  public abstract void storeWorkout(ReadableMap workoutData, Promise promise);

  @ReactMethod
  public abstract void markSavedDataAsSent(String dataHKType, ReadableArray workoutIds);

  @ReactMethod
  public abstract void clearHealthKitConnection();

  /**
   * React Native's NativeEventEmitter calls addListener when JavaScript subscribes and
   * removeListeners when it unsubscribes. count is the number of subscriptions removed.
   */
  @ReactMethod
  public abstract void addListener(String eventType);

  @ReactMethod
  public abstract void removeListeners(double count);

  @ReactMethod
  public abstract void enableAuthStatusLogging(boolean enable);

  @ReactMethod
  public abstract void setUserPermissionAsked();

  @ReactMethod
  public abstract void setUpBackgroundQueries();

  @ReactMethod
  public abstract void setWorkoutSyncEnabled(boolean isEnabled);
}
