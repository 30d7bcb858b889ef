/*
 * Robolectric tests that start MainActivity through the app's own launcher intent and check the
 * wiring it sets up. They cover the splash kept until JS hides it, the exact set of native
 * modules, the font-scale clamp, the configuration broadcast, forwarded activity results and
 * keyboard padding. They also cover the interval player's service and its ticks, and the crash
 * handler that chains to the previous one.
 */
package com.alremex

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.alremex.crashes.CrashesModule
import com.alremex.splash.Splash
import com.alremex.splash.SplashModule
import com.alremex.workoutintervalplayer.WorkoutIntervalPlayerModule
import com.alremex.workoutintervalplayer.WorkoutIntervalPlayerService
import com.facebook.CallbackManager
import com.facebook.internal.CallbackManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication

  /**
   * setup() carries the new activity through create, start and resume.
   */
  private fun launch() =
    Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()

  @Test
  fun launcherStartsTheAppWithItsSplashAndEveryModule() {
    val activity = launch().get()
    // The activity is resumed, yet the splash still shows: only the JS hide call removes it.
    assertTrue(ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity) == Stage.RESUMED && Splash.isShowing())
    val names = app.reactHost.currentReactContext!!.nativeModules.map { it.name }.toSet()
    assertEquals(
      setOf("FilePath", "RNDefaultPreference", "PackageOpener", "WorkoutIntervalPlayer", "AudioRouter", "WidgetsManager",
        "RNFileUploader", "AudioManager", "MediaTransformerModule", "Splash", "DeviceFeatures"),
      names,
    )
    // The dismissal may be posted rather than run at once, so the main looper is idled before
    // checking.
    reactModule<SplashModule>("Splash").hide()
    ShadowLooper.idleMainLooper()
    assertFalse(Splash.isShowing())
  }

  @Test
  fun activityClampsFontScaleAndForwardsItsHooks() {
    // Font scale is clamped to the range 1.0 to 1.35: a system 1.5 comes out as 1.35, and 0.85 is
    // raised to 1.0.
    RuntimeEnvironment.setFontScale(1.5f)
    assertEquals(1.35f, launch().get().resources.configuration.fontScale)
    RuntimeEnvironment.setFontScale(0.85f)
    val controller = launch()
    val activity = controller.get()
    assertEquals(1.0f, activity.resources.configuration.fontScale)

    // Night mode makes the activity broadcast the new Configuration, only to its own package,
    // under the newConfig extra.
    controller.configurationChange(Configuration(activity.resources.configuration).apply { uiMode = Configuration.UI_MODE_NIGHT_YES })
    val broadcast = shadowOf(app).broadcastIntents.last()
    assertEquals("com.alremex.vipvirtual.CONFIGURATION_CHANGED" to app.packageName, broadcast.action to broadcast.`package`)
    assertNotNull(broadcast.getParcelableExtra<Configuration>("newConfig"))

    val link = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("alremex://widget.dash.open"))
    controller.newIntent(link)
    assertSame(link, activity.intent)

    // A result delivered to the activity for request code 4242 must reach the shared callback
    // manager.
    var result: Int? = null
    (MainApplication.callbackManager as CallbackManagerImpl).registerCallback(4242, object : CallbackManagerImpl.Callback {
      override fun onActivityResult(resultCode: Int, data: Intent?): Boolean { result = resultCode; return true }
    })
    shadowOf(activity).callOnActivityResult(4242, Activity.RESULT_OK, null)
    assertEquals(Activity.RESULT_OK, result)

    val content = activity.findViewById<View>(android.R.id.content)
    // A 300 px keyboard inset at the bottom becomes the content view's bottom padding.
    ViewCompat.dispatchApplyWindowInsets(content, WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300)).build())
    assertEquals(300, content.paddingBottom)
  }

  private fun ticks() = ShadowLog.getLogsForTag("RCTDeviceEventEmitter").count { it.msg.startsWith("emit SimpleTimerTick") }

  @Test
  fun intervalPlayerRunsInTheForegroundAndTicksEachSecond() {
    val module = reactModule<WorkoutIntervalPlayerModule>("WorkoutIntervalPlayer")
    module.play(TestPromise())
    val start = shadowOf(app).nextStartedService
    assertEquals(WorkoutIntervalPlayerService::class.java.name, start.component!!.className)
    // The intent that play() tried to start is used to create the real service, which is then
    // delivered start command 1.
    val service = Robolectric.buildService(WorkoutIntervalPlayerService::class.java, start).create().startCommand(0, 1)
    assertEquals("Interval Workout", shadowOf(service.get()).lastForegroundNotification.extras.getString("android.title"))
    // Ticks come from another thread and reach the log only through the main looper, so waitFor
    // idles it until two have arrived.
    waitFor { ticks() >= 2 }

    module.stop(TestPromise())
    assertEquals(WorkoutIntervalPlayerService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    val beforeStop = ticks()
    // stop() only asks for the stop; destroying the service emits one final tick.
    service.destroy()
    ShadowLooper.idleMainLooper()
    assertEquals(beforeStop + 1, ticks())
    // Sleeping past the one-second period shows that no further tick follows the final one.
    Thread.sleep(1200)
    ShadowLooper.idleMainLooper()
    assertEquals(beforeStop + 1, ticks())
  }

  @Test
  fun crashIsLoggedWithTheBuildsAttributesThenHandedOn() {
    // The recorder is installed first, so the handler that setAttributes installs hands the crash
    // on to it; the finally block restores the previous handler.
    val original = Thread.getDefaultUncaughtExceptionHandler()
    var handedOn: Throwable? = null
    Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
    try {
      CrashesModule.setAttributes(app)
      val crash = IllegalStateException("boom")
      Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
      assertSame(crash, handedOn)
      // Exactly one ERROR entry under the Crashes tag carries this throwable, and its message
      // contains each listed build attribute.
      val logged = ShadowLog.getLogsForTag("Crashes").single { it.throwable === crash }
      assertEquals(Log.ERROR, logged.type)
      listOf("com.alremex.vipvirtual", "8.18.2", "1018200", "release", "PROD").forEach { assertTrue(logged.msg.contains(it)) }
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(original)
    }
  }
}
