/*
 * Hosts the React Native root component "Alremex" and adapts the Android activity lifecycle around
 * it. Before any resources load, attachBaseContext clamps the font scale to the range 1.0 to 1.35.
 * onCreate then shows the splash, starts React Native without saved state, adds keyboard padding,
 * registers the Health Connect permission delegate and starts Cast. Activity results go to the
 * process-wide callback manager in MainApplication, and configuration changes are rebroadcast
 * inside the app.
 */
package com.alremex

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.google.android.gms.cast.framework.CastContext
import com.alremex.splash.Splash
import dev.matinzd.healthconnect.permissions.HealthConnectPermissionDelegate
import java.util.concurrent.Executors

class MainActivity : ReactActivity() {
  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "Alremex"
  override fun onCreate(savedInstanceState: Bundle?) {
    // Runs before super.onCreate, so it happens ahead of the React delegate's own setup.
    Splash.showSplash(this);
    // Passing null means the framework restores no saved view or fragment state, so the React
    // screen always starts fresh.
    super.onCreate(null)
    adjustIMEInsets()
    HealthConnectPermissionDelegate.setPermissionDelegate(this, "com.google.android.apps.healthdata")

    try {
      // Any exception thrown by this call is ignored, so the activity still starts when Cast is
      // unavailable.
      CastContext.getSharedInstance(this, Executors.newSingleThreadExecutor())
    } catch (e: Exception) {
      // no-op
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwarded after super, so React Native modules and the shared Facebook CallbackManager both
    // see every result.
    MainApplication.callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Later getIntent() calls return this newest intent instead of the one that first launched the
    // activity.
    setIntent(intent)
  }

  override fun createReactActivityDelegate(): ReactActivityDelegate =
    DefaultReactActivityDelegate(this, mainComponentName, fabricEnabled)

  // Broadcasts the new configuration to receivers inside this app
  override fun onConfigurationChanged(newConfig: Configuration) {
      super.onConfigurationChanged(newConfig)
      // setPackage limits delivery to receivers in this app, and the action name is prefixed with
      // packageName.
      sendBroadcast(Intent(packageName + ".CONFIGURATION_CHANGED").apply {
          putExtra("newConfig", newConfig)
          setPackage(packageName)
      })
  }

  override fun attachBaseContext(newBase: Context) {
    val overrideConfiguration = Configuration(newBase.resources.configuration)
    // Example: a system scale of 2.0 becomes 1.35 and 0.85 becomes 1.0, while 1.15 is kept.
    if (overrideConfiguration.fontScale > 1.35f) {
      overrideConfiguration.fontScale = 1.35f
    }
    if (overrideConfiguration.fontScale < 1.0f) {
        overrideConfiguration.fontScale = 1.0f
    }

    // This must run before the activity first reads its resources, which is why it sits in
    // attachBaseContext.
    applyOverrideConfiguration(overrideConfiguration)
    super.attachBaseContext(newBase)
  }

  // On API 35+ pads the content view by the IME insets
  private fun adjustIMEInsets() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      val content = findViewById<View>(android.R.id.content)
      // Padding matches the IME insets and drops back to 0 when the keyboard hides; the insets are
      // returned unconsumed, so child views still receive them.
      ViewCompat.setOnApplyWindowInsetsListener(content) { _, insets ->
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
        content.setPadding(ime.left, ime.top, ime.right, ime.bottom)
        insets
      }
    }    
  }

}
