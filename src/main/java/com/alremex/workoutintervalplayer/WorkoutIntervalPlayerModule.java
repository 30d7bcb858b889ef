/*
 * Implements play and stop for JavaScript by starting or stopping WorkoutIntervalPlayerService
 * with an intent that carries an action string in its extras. Each call resolves its promise with
 * an empty map right away, before the service has done anything.
 */
package com.alremex.workoutintervalplayer;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.alremex.specs.NativeWorkoutIntervalPlayerSpec;

public class WorkoutIntervalPlayerModule extends NativeWorkoutIntervalPlayerSpec {

  @Override
  public void stop(Promise promise) {
    Intent intent = new Intent(getReactApplicationContext(), WorkoutIntervalPlayerService.class);
    Bundle bundle = new Bundle();
    bundle.putString(WorkoutIntervalPlayerService.ACTION_TAG, WorkoutIntervalPlayerService.STOP_ACTION);
    intent.putExtras(bundle);
    // stopService ends the service whatever extras the intent carries, and the service's onDestroy
    // then cancels its timer.
    getReactApplicationContext().stopService(intent);

    promise.resolve(Arguments.createMap());
  }

  @Override
  public void play(Promise promise) {
    Intent intent = new Intent(getReactApplicationContext(), WorkoutIntervalPlayerService.class);
    Bundle bundle = new Bundle();
    bundle.putString(WorkoutIntervalPlayerService.ACTION_TAG, WorkoutIntervalPlayerService.START_ACTION);
    intent.putExtras(bundle);
    // Starting with startForegroundService obliges the service to call startForeground soon
    // afterwards, which its onStartCommand does.
    getReactApplicationContext().startForegroundService(intent);

    promise.resolve(Arguments.createMap());
  }
  public WorkoutIntervalPlayerModule(ReactApplicationContext context) {
    super(context);
  }
}
