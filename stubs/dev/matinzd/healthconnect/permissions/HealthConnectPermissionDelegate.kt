/*
 * Stand-in for react-native-health-connect's permission delegate (the library is not served here,
 * nor is Health Connect itself): it keeps the activity and the Health Connect provider that
 * permission requests would go through.
 */
package dev.matinzd.healthconnect.permissions

import android.app.Activity
import java.lang.ref.WeakReference

object HealthConnectPermissionDelegate {
  var activity: WeakReference<Activity>? = null
    private set
  var providerPackageName: String? = null
    private set

  fun setPermissionDelegate(activity: Activity, providerPackageName: String) {
    this.activity = WeakReference(activity)
    this.providerPackageName = providerPackageName
  }
}
