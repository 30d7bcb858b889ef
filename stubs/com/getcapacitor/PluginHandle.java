/*
 * Stand-in for Capacitor's Android runtime (com.capacitorjs:core is not served here in a form that
 * builds): the host's part that a plugin calls. See README.md, "Stand-ins".
 */
package com.getcapacitor;

import androidx.appcompat.app.AppCompatActivity;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** The host's handle on one loaded plugin: creates it on an activity and calls its methods by name. */
public class PluginHandle {
  private final Plugin instance;

  public PluginHandle(AppCompatActivity activity, Class<? extends Plugin> pluginClass) {
    try {
      instance = pluginClass.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Cannot create plugin " + pluginClass.getName(), e);
    }
    instance.setActivity(activity);
  }

  /** Calls the {@link PluginMethod} named methodName with call; the call settles as the method says. */
  public void invoke(String methodName, PluginCall call) {
    Method method;
    try {
      method = instance.getClass().getMethod(methodName, PluginCall.class);
    } catch (NoSuchMethodException e) {
      call.reject("No method " + methodName, "UNIMPLEMENTED");
      return;
    }
    if (!method.isAnnotationPresent(PluginMethod.class)) {
      call.reject("Not a plugin method: " + methodName, "UNIMPLEMENTED");
      return;
    }
    try {
      method.invoke(instance, call);
    } catch (IllegalAccessException e) {
      call.reject(e.getMessage(), null, e);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      call.reject(String.valueOf(cause), null, cause instanceof Exception ? (Exception) cause : e);
    }
  }
}
