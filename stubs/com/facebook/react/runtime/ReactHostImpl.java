/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react.runtime;

import android.app.Activity;
import android.content.Context;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

/**
 * Creates one context and every package's native modules on the first start(), with later calls
 * returning at once, then tells a copy of the listener list; unlike React Native's ReactHostImpl,
 * no JS bundle loads or runs here.
 */
public class ReactHostImpl implements ReactHost {
  private final Context context;
  private final List<ReactPackage> packages;
  private final List<ReactInstanceEventListener> listeners = new ArrayList<>();
  @Nullable private ReactApplicationContext reactContext;

  public ReactHostImpl(Context context, List<ReactPackage> packages) {
    this.context = context;
    this.packages = new ArrayList<>(packages);
  }

  @Override
  public synchronized void start() {
    if (reactContext != null) {
      return;
    }
    ReactApplicationContext newContext = new ReactApplicationContext(context);
    List<NativeModule> modules = new ArrayList<>();
    for (ReactPackage reactPackage : packages) {
      modules.addAll(reactPackage.createNativeModules(newContext));
    }
    newContext.initializeWithModules(modules);
    reactContext = newContext;
    for (ReactInstanceEventListener listener : new ArrayList<>(listeners)) {
      listener.onReactContextInitialized(newContext);
    }
  }

  @Nullable
  @Override
  public ReactContext getCurrentReactContext() {
    return reactContext;
  }

  @Override
  public synchronized void addReactInstanceEventListener(ReactInstanceEventListener listener) {
    listeners.add(listener);
  }

  @Override
  public synchronized void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void onHostResume(@Nullable Activity activity) {
    if (reactContext != null) {
      reactContext.onHostResume(activity);
    }
  }

  @Override
  public void onHostDestroy(@Nullable Activity activity) {
    if (reactContext != null && reactContext.getCurrentActivity() == activity) {
      reactContext.onHostDestroy();
    }
  }
}
