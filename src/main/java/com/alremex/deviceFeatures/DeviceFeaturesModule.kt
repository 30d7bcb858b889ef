/*
 * Exposes screen brightness and app-icon features to React Native through the
 * NativeDeviceFeaturesSpec base class. The icon methods always give fixed answers, and setAppIcon
 * resolves without changing anything. Brightness is read from the system setting or from the
 * current activity's window, and it is written only to that window. Every brightness result is a
 * double from 0.0 to 1.0, and every failure rejects under one shared error code.
 */
package com.alremex.deviceFeatures

import android.app.Activity
import android.provider.Settings
import android.view.WindowManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.alremex.specs.NativeDeviceFeaturesSpec

class DeviceFeaturesModule(
  reactContext: ReactApplicationContext
) : NativeDeviceFeaturesSpec(reactContext) {

  override fun supportsDynamicAppIcon(): Boolean = false

  override fun getAlternateIconName(): String? = null
  
  override fun setAppIcon(name: String?, promise: Promise?) {
    // Dynamic app icons are not supported on Android, so just resolve
    promise?.resolve(null)
  }

  override fun getBrightness(promise: Promise?) {
    try {
      // getInt without a default throws SettingNotFoundException when the key is absent, and that
      // is the only failure this catch handles.
      val systemBrightness = Settings.System.getInt(
        reactApplicationContext.contentResolver,
        Settings.System.SCREEN_BRIGHTNESS
      )

      // Convert from [0-255] -> [0.0-1.0]
      val normalized = systemBrightness.toDouble() / 255.0
      promise?.resolve(normalized)
    } catch (e: Settings.SettingNotFoundException) {
      promise?.reject("DeviceFeatures-Brightness", "Failed to get system brightness", e)
    }
  }

  override fun getAppBrightness(promise: Promise?) {
    val activity = currentActivity
    // Window brightness belongs to an activity, so when there is no current activity there is
    // nothing to read and the promise is rejected.
    if (activity == null) {
      promise?.reject("DeviceFeatures-Brightness", "No current activity")
      return
    }

    try {
      // If user has never set a custom brightness, Android returns WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE (-1f)
      val layoutParams = activity.window.attributes
      val windowBrightness = layoutParams.screenBrightness

      if (windowBrightness < 0) {
        // Fallback to system brightness if no custom value has been set
        val systemBrightness = Settings.System.getInt(
          reactApplicationContext.contentResolver,
          Settings.System.SCREEN_BRIGHTNESS
        )
        // This uses the same scaling as getBrightness, so a system setting of 128 resolves to
        // about 0.502.
        promise?.resolve(systemBrightness.toDouble() / 255.0)
      } else {
        promise?.resolve(windowBrightness.toDouble())
      }
    } catch (e: Exception) {
      promise?.reject("DeviceFeatures-Brightness", "Failed to get app brightness", e)
    }
  }

  override fun setAppBrightness(value: Double, promise: Promise?) {
    val activity = currentActivity
    if (activity == null) {
      promise?.reject("DeviceFeatures-Brightness", "No current activity")
      return
    }

    // Android requires brightness changes on the UI thread
    activity.runOnUiThread {
      try {
        val layoutParams = activity.window.attributes

        // A negative value such as -1 equals BRIGHTNESS_OVERRIDE_NONE, which hands this window
        // back to the system brightness.
        layoutParams.screenBrightness = value.toFloat()
        // Assigning attributes back is what makes the window apply the changed parameters.
        activity.window.attributes = layoutParams

        promise?.resolve(null)
      } catch (e: Exception) {
        promise?.reject("DeviceFeatures-Brightness", "Failed to set app brightness", e)
      }
    }
  }

}
