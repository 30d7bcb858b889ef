/*
 * Stand-in for Google Pay's client (play-services-pay, not served here). The availability status
 * comes from whether Google Play services is installed, answered through a real Task.
 */
package com.google.android.gms.pay;

import android.app.Activity;
import android.content.pm.PackageManager;
import com.google.android.gms.tasks.Tasks;

public final class Pay {
  private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

  private Pay() {}

  public static PayClient getClient(Activity activity) {
    return requestType -> {
      try {
        activity.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
        return Tasks.forResult(PayApiAvailabilityStatus.AVAILABLE);
      } catch (PackageManager.NameNotFoundException e) {
        return Tasks.forResult(PayApiAvailabilityStatus.NOT_ELIGIBLE);
      }
    };
  }
}
