/*
 * Stand-in for Capacitor's Android runtime (com.capacitorjs:core is not served here in a form that
 * builds): the host's part that a plugin calls. See README.md, "Stand-ins".
 */
package com.getcapacitor;

import android.content.Intent;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import com.getcapacitor.annotation.ActivityCallback;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/** Base of a plugin: the activity it runs on, and activity results handed to its callbacks. */
public class Plugin {
  private static final AtomicInteger nextResultKey = new AtomicInteger();
  private AppCompatActivity activity;

  /** Called by the host (PluginHandle) when it loads the plugin on an activity. */
  void setActivity(AppCompatActivity activity) {
    this.activity = activity;
  }

  public AppCompatActivity getActivity() {
    return activity;
  }

  /**
   * Starts intent for a result and hands that result, with call, to the plugin's
   * {@link ActivityCallback} method named callbackName.
   */
  public void startActivityForResult(PluginCall call, Intent intent, String callbackName) {
    Method callback = findActivityCallback(callbackName);
    ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
    launcher[0] =
        activity
            .getActivityResultRegistry()
            .register(
                "capacitor-" + callbackName + "-" + nextResultKey.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                  launcher[0].unregister();
                  try {
                    callback.invoke(this, call, result);
                  } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("Activity callback " + callbackName + " failed", e);
                  }
                });
    launcher[0].launch(intent);
  }

  private Method findActivityCallback(String callbackName) {
    for (Class<?> type = getClass(); type != Plugin.class; type = type.getSuperclass()) {
      for (Method method : type.getDeclaredMethods()) {
        if (method.getName().equals(callbackName) && method.isAnnotationPresent(ActivityCallback.class)) {
          method.setAccessible(true);
          return method;
        }
      }
    }
    throw new IllegalArgumentException("No @ActivityCallback method named " + callbackName);
  }
}
