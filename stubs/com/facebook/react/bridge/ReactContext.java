/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

/**
 * The context that a running React instance shares with its modules: the modules by name, the
 * current activity, and the JS modules that native code calls. No JS runs here, so a JS module call
 * is logged under the module's simple name (RCTDeviceEventEmitter: the event name and payload).
 */
public class ReactContext extends ContextWrapper {
  private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
  private WeakReference<Activity> currentActivity = new WeakReference<>(null);
  private boolean active;

  public ReactContext(Context base) {
    super(base);
  }

  /** Called by the host when it creates the instance's modules. */
  public void initializeWithModules(Collection<NativeModule> modules) {
    for (NativeModule module : modules) {
      nativeModules.put(module.getName(), module);
    }
    active = true;
  }

  public boolean hasActiveReactInstance() {
    return active;
  }

  @Nullable
  public NativeModule getNativeModule(String moduleName) {
    return nativeModules.get(moduleName);
  }

  public Collection<NativeModule> getNativeModules() {
    return Collections.unmodifiableCollection(nativeModules.values());
  }

  @Nullable
  public Activity getCurrentActivity() {
    return currentActivity.get();
  }

  public void onHostResume(@Nullable Activity activity) {
    currentActivity = new WeakReference<>(activity);
  }

  public void onHostDestroy() {
    currentActivity = new WeakReference<>(null);
  }

  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    String tag = jsInterface.getSimpleName();
    Object module =
        Proxy.newProxyInstance(
            jsInterface.getClassLoader(),
            new Class<?>[] {jsInterface},
            (proxy, method, args) -> {
              if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
              }
              StringBuilder line = new StringBuilder(method.getName());
              for (Object arg : args == null ? new Object[0] : args) {
                line.append(' ').append(arg);
              }
              Log.i(tag, line.toString());
              return null;
            });
    return jsInterface.cast(module);
  }
}
