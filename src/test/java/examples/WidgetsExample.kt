/*
 * Builds the widgets' settings from JVM system properties, so one run can target another user,
 * role, server or token. The properties user, trainer, api and token replace the defaults written
 * below.
 */
package examples

import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.alremex.R
import com.alremex.TestPromise
import com.alremex.appWidgets.nativeModule.WidgetsManager
import com.alremex.appWidgets.ui.appointments.WidgetAppointmentsProvider
import com.alremex.appWidgets.ui.calories.WidgetCaloriesProvider
import com.alremex.appWidgets.ui.nutritionGoal.WidgetNutritionGoalProvider
import com.alremex.appWidgets.ui.thingsToDo.WidgetThingsToDoProvider
import com.alremex.defaultpreference.DefaultPreferenceModule
import com.alremex.reactModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Places the four widgets, writes a config through the DefaultPreference module as JS does, sends
 * widgetUpdate("calendar") and prints what each widget shows. The API server stand-in must be
 * running: see README.md ("Home-screen widgets").
 */
@RunWith(RobolectricTestRunner::class)
class WidgetsExample {
  @Test
  fun run() {
    val app = RuntimeEnvironment.getApplication()
    val widgets = shadowOf(AppWidgetManager.getInstance(app))
    val placed = listOf(WidgetThingsToDoProvider::class.java, WidgetCaloriesProvider::class.java,
      WidgetNutritionGoalProvider::class.java, WidgetAppointmentsProvider::class.java)
      .associateWith { widgets.createWidget(it, R.layout.widget) }
    val preferences = reactModule<DefaultPreferenceModule>(DefaultPreferenceModule.NAME)
    // setName comes first so that the config and the token are written to this named preference
    // store.
    preferences.setName("group.com.alremex.vipvirtual", TestPromise())
    val trainer = System.getProperty("trainer", "false")
    // trainer goes into the JSON unquoted, so it must be a JSON literal such as true or false.
    val config = """{"userId": "${System.getProperty("user", "42")}", "isLoggedIn": true, "isTrainer": $trainer,
      "units": {"unitDistance": "km", "unitWeight": "kg"}, "apiBaseUrl": "${System.getProperty("api", "http://127.0.0.1:8080/")}"}"""
    preferences.set("config_json", config, TestPromise())
    preferences.set("accessToken", System.getProperty("token", "client-access"), TestPromise())

    reactModule<WidgetsManager>("WidgetsManager").widgetUpdate(WidgetsManager.calendarEvent)
    // A fixed three seconds is allowed for the update's work before the main looper is drained, so
    // anything it posted there runs before the views are read.
    Thread.sleep(3000)
    ShadowLooper.idleMainLooper()
    // Continuation lines of each widget's text are indented under its provider's name.
    placed.forEach { (provider, id) ->
      println("${provider.simpleName}:\n  " + widgets.getViewFor(id).findViewById<TextView>(R.id.widget_body).text.toString().replace("\n", "\n  "))
    }
  }
}
