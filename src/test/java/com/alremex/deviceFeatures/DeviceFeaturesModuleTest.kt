package com.alremex.deviceFeatures

import android.app.Activity
import android.provider.Settings
import com.alremex.TestPromise
import com.alremex.reactModule
import com.alremex.specs.NativeDeviceFeaturesSpec
import com.facebook.react.ReactApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeviceFeaturesModuleTest {
  private val app = RuntimeEnvironment.getApplication()

  @Test
  fun readsSystemAndWindowBrightnessAndSetsTheWindows() {
    val module = reactModule<DeviceFeaturesModule>(NativeDeviceFeaturesSpec.NAME)
    Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
    // Icons can't change on Android, but the call still resolves with a value that JS can take.
    assertTrue(TestPromise().also { module.setAppIcon("dark", it) }.let { it.settled && !it.rejected })

    assertEquals(0.502, TestPromise().also { module.getBrightness(it) }.value as Double, 1e-3)
    // With no current activity there is no window to read or set.
    assertEquals("DeviceFeatures-Brightness", TestPromise().also { module.getAppBrightness(it) }.code)
    assertEquals("DeviceFeatures-Brightness", TestPromise().also { module.setAppBrightness(0.5, it) }.code)

    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    (app as ReactApplication).reactHost!!.onHostResume(activity)
    // A window without its own brightness follows the system's.
    assertEquals(0.502, TestPromise().also { module.getAppBrightness(it) }.value as Double, 1e-3)

    val set = TestPromise().also { module.setAppBrightness(0.25, it) }
    ShadowLooper.idleMainLooper()
    assertTrue(set.settled && !set.rejected)
    assertEquals(0.25, TestPromise().also { module.getAppBrightness(it) }.value as Double, 1e-6)
  }
}
