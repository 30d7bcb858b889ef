/*
 * Runs as a foreground service that sends a SimpleTimerTick device event to JavaScript once per
 * second while it is alive. It shows a low-importance ongoing notification so that the system
 * keeps it running. onCreate starts the timer, onStartCommand posts the notification, and
 * onDestroy cancels the timer and sends one last tick. Each event is posted to the main thread.
 * There it goes to the current React context, or, if no context exists yet, it waits until React
 * has started.
 */
package com.alremex.workoutintervalplayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.alremex.MainActivity;
import com.alremex.R;

import java.util.Timer;
import java.util.TimerTask;

public class WorkoutIntervalPlayerService extends Service {

  public static final String ACTION_TAG = "workoutinterval_start_action";
  public static final String START_ACTION = "workoutinterval_start_action";
  public static final String STOP_ACTION = "workoutinterval_stop_action";
  private static final String TAG = "NativePlayer";
  private static final String CHANNEL_ID = "WorkoutIntervalChannel";

  /**
   * The notification ID is fixed, so each startForeground call with it updates the one ongoing
   * notification instead of adding another.
   */
  private static final int ONGOING_NOTIFICATION_ID = 983473532;

  private static final String EVENT_TIMER_TICK = "SimpleTimerTick";

  private final WorkoutIntervalPushNotificationConfig notificationConfig = new WorkoutIntervalPushNotificationConfig();
  private Timer timer;
  private TimerTask task;

  @Override
  public void onCreate() {
    super.onCreate();
    Log.d(TAG, "onCreate");

    timer = new Timer();
    task = createTimerTask();
    // The first tick fires at once (delay 0) and then every 1000 ms. Fixed-rate scheduling catches
    // up on delayed ticks instead of letting the schedule drift.
    timer.scheduleAtFixedRate(task, 0, 1000);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(TAG, "onStartCommand");

    Notification notification = buildForegroundNotification();
    // This runs on every start request, so the channel and notification are rebuilt each time.
    // startForeground has to follow startForegroundService, which is why it is called here.
    startForeground(ONGOING_NOTIFICATION_ID, notification);

    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    clear();
    // After clear no timer tick is scheduled any more, so this posts the service's last event.
    sendFinishedTask();
    stopForeground(true);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  private void createNotificationChannel() {
    // IMPORTANCE_LOW together with a null sound keeps the channel silent. Re-creating a channel
    // that already exists leaves its importance and sound as they were.
    NotificationChannelCompat.Builder builder = new NotificationChannelCompat
      .Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
      .setDescription(notificationConfig.getChannelDescription())
      .setName(notificationConfig.getChannelName())
      .setSound(null, null);
    NotificationManagerCompat.from(getApplicationContext()).createNotificationChannel(builder.build());
  }

  private Notification buildForegroundNotification() {
    createNotificationChannel();

    Intent notificationIntent = new Intent(this, MainActivity.class);
    // Tapping the notification opens MainActivity. Android 12 and later require a mutability flag
    // on pending intents, which FLAG_IMMUTABLE supplies.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
    return new NotificationCompat.Builder(this, CHANNEL_ID)
      .setContentTitle(getNotificationTitle())
      .setContentText(getNotificationText())
      .setSmallIcon(R.drawable.appicon)
      .setContentIntent(pendingIntent)
      .setTicker(getNotificationTitle())
      .setSound(null)
      .build();
  }

  private CharSequence getNotificationTitle() {
    return "Interval Workout";
  }

  private String getNotificationText() {
    return "";
  }

  private void clear() {
    // Both fields are set to null after they are cancelled, so a second call to clear does
    // nothing.
    if (task != null) {
      task.cancel();
      task = null;
    }

    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  private TimerTask createTimerTask() {
    return new TimerTask() {
      @Override
      public void run() {
        // This runs on the Timer's background thread; sendEventToJS moves the work to the main
        // thread.
        sendEventToJS(EVENT_TIMER_TICK, Arguments.createMap());
      }
    };
  }

  private void sendFinishedTask() {
    sendEventToJS(EVENT_TIMER_TICK, Arguments.createMap());
  }

  private void sendEventToJS(String eventName, WritableMap data) {
    // The React host and its context are read on the main thread through the main looper, never on
    // the timer thread.
    Handler mainHandler = new Handler(Looper.getMainLooper());
    mainHandler.post(() -> {
      ReactHost reactHost = ((ReactApplication) getApplication()).getReactHost();
      // When the application has no React host, the event is dropped and only logged.
      if (reactHost == null) {
        Log.d(TAG, "run: no reactHost");
        return;
      }

      ReactContext reactContext = reactHost.getCurrentReactContext();
      if (reactContext != null) {
        emitDeviceEvent(reactContext, eventName, data);
      } else {
        // Start React and deliver the event once the context is ready; the listener then removes
        // itself, so it delivers this event only once.
        reactHost.addReactInstanceEventListener(new ReactInstanceEventListener() {
          @Override
          public void onReactContextInitialized(ReactContext context) {
            reactHost.removeReactInstanceEventListener(this);
            emitDeviceEvent(context, eventName, data);
          }
        });
        // start is called only after the listener is added, so the initialization callback cannot
        // fire before anyone is listening.
        reactHost.start();
      }
    });
  }

  private void emitDeviceEvent(ReactContext context, String eventName, WritableMap data) {
    // When the context has no active React instance, the event is skipped, not queued.
    if (context.hasActiveReactInstance()) {
      context
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, data);
    }
  }
}
