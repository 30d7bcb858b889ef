/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import javax.annotation.Nullable;

/** Starts the application's React host for an activity and shows the root view of its component. */
public class ReactActivityDelegate {
  private final Activity activity;
  @Nullable private final String mainComponentName;

  public ReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public ReactHost getReactHost() {
    return ((ReactApplication) activity.getApplication()).getReactHost();
  }

  public void onCreate(@Nullable Bundle savedInstanceState) {
    getReactHost().start();
    FrameLayout rootView = new FrameLayout(activity);
    rootView.setContentDescription(mainComponentName);
    activity.setContentView(rootView);
  }

  public void onResume() {
    getReactHost().onHostResume(activity);
  }

  public void onDestroy() {
    getReactHost().onHostDestroy(activity);
  }
}
