package examples

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import com.alremex.MainActivity
import com.alremex.MainApplication
import com.alremex.splash.Splash
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app the way Android does, under Robolectric: MainApplication, then MainActivity from its
 * launcher intent. Prints the activity that resumed, whether the splash shows, and the NAME of each
 * module that the React host created. Run it with the command in README.md ("Start").
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
  @Test
  fun run() {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
    val activity = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
    println("resumed: ${activity.componentName.className} (${ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity)})")
    println("splash showing: ${Splash.isShowing()}")
    app.reactHost.currentReactContext!!.nativeModules.forEach { println("module: ${it.name}") }
  }
}
