/*
 * Robolectric tests of the home-screen widgets against a local ApiServer seeded with tokens and
 * today's data for two users. A test logs in the way JS does, through the DefaultPreference
 * module, and places widgets. It then sends WidgetsManager update events, or runs WidgetsUpdater
 * directly, and checks the rendered text and the JSON stored in Prefs. Other tests cover token
 * refresh on a 401, storage after failed or empty fetches, CompletionState thresholds, config
 * caching and the preference module itself.
 */
package com.alremex.appWidgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.TextView
import apiserver.ApiServer
import com.alremex.R
import com.alremex.TestPromise
import com.alremex.appWidgets.data.api.middleware.RefreshTokenInterceptor
import com.alremex.appWidgets.data.api.service.AuthApiService
import com.alremex.appWidgets.data.model.CompletionState
import com.alremex.appWidgets.data.prefs.Prefs
import com.alremex.appWidgets.nativeModule.WidgetsManager
import com.alremex.appWidgets.ui.WidgetProvider
import com.alremex.appWidgets.ui.appointments.WidgetAppointmentsProvider
import com.alremex.appWidgets.ui.calories.WidgetCaloriesProvider
import com.alremex.appWidgets.ui.nutritionGoal.WidgetNutritionGoalProvider
import com.alremex.appWidgets.ui.thingsToDo.WidgetThingsToDoProvider
import com.alremex.defaultpreference.DefaultPreferenceModule
import com.alremex.reactModule
import com.alremex.specs.NativeWidgetsManagerSpec
import com.alremex.waitFor
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
  private val app = RuntimeEnvironment.getApplication()
  private val widgets = shadowOf(AppWidgetManager.getInstance(app))
  private val prefs = Prefs(app)
  /**
   * The seeded data uses this date so that its records fall on the current day.
   */
  private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
  private lateinit var server: ApiServer

  @Before
  fun startServer() {
    // A fixed UTC default zone makes the appointment times below format the same on every machine.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    // User 42 has calendar, health, daily-nutrition and goal data, and user 7 has only
    // appointments; each user has its own access and refresh token.
    server = ApiServer(JsonParser.parseString("""{
      "tokens": [{"userId": "42", "accessToken": "a42", "refreshToken": "r42"},
                 {"userId": "7", "accessToken": "a7", "refreshToken": "r7"}],
      "users": {
        "42": {"calendar": [{"date": "$today", "items": [{"id": 1, "title": "Leg day", "status": "scheduled", "type": "workout"},
                                                         {"id": 2, "title": "Weigh-in", "status": "done", "type": "bodyStat"}]}],
               "healthData": [{"date": "$today", "type": "calorieOut", "data": {"restingEnergy": 1500.9, "activeEnergy": 400.2}}],
               "dailyNutrition": [{"date": "$today", "calories": 1800, "protein": 150, "fat": 0}],
               "nutritionGoal": {"calories": 2000, "protein": 120, "carbs": 200, "fat": 60, "nutritionDeviation": 10}},
        "7": {"appointments": [
          {"id": 2, "startDate": "$today 14:00:00", "endDate": "$today 15:00:00", "appointmentType": {"name": "Check-in"}, "attendents": [{"firstName": "Bo", "lastName": "Chen"}]},
          {"id": 1, "startDate": "$today 09:00:00", "endDate": "$today 10:30:00", "appointmentType": {"name": "Training"}, "attendents": [{"firstName": "Ann", "lastName": "Lee"}]}]}
      }}""").asJsonObject, 0)
  }

  @After
  fun stopServer() = server.stop()

  /** Writes the config and tokens as JS does, through the DefaultPreference module. */
  private fun login(userId: String, trainer: Boolean, accessToken: String, refreshToken: String?) {
    val preferences = reactModule<DefaultPreferenceModule>(DefaultPreferenceModule.NAME)
    // setName picks the preference file that the following set calls write into, so it must come
    // first.
    preferences.setName("group.com.alremex.vipvirtual", TestPromise())
    // userId goes in unquoted, as a JSON number, and apiBaseUrl points the widgets at the local
    // server.
    val config = """{"userId": $userId, "appType": "CBFA_NORMAL", "isLoggedIn": true, "isTrainer": $trainer,
      "units": {"unitDistance": "km", "unitWeight": "kg"}, "apiBaseUrl": "${server.baseUrl()}"}"""
    preferences.set("config_json", config, TestPromise())
    preferences.set("accessToken", accessToken, TestPromise())
    refreshToken?.let { preferences.set("refreshToken", it, TestPromise()) }
    preferences.set("clientId", "client", TestPromise())
    preferences.set("clientSecret", "secret", TestPromise())
  }

  private fun place(provider: Class<out WidgetProvider>): Int {
    val id = widgets.createWidget(provider, R.layout.widget)
    ShadowLooper.idleMainLooper()
    return id
  }

  private fun body(id: Int) = widgets.getViewFor(id).findViewById<TextView>(R.id.widget_body).text.toString()

  private fun update(event: String) =
    reactModule<WidgetsManager>(NativeWidgetsManagerSpec.NAME).widgetUpdate(event)

  @Test
  fun calendarUpdateFillsAClientsWidgetsFromTheApi() {
    val toDo = place(WidgetThingsToDoProvider::class.java)
    val calories = place(WidgetCaloriesProvider::class.java)
    val nutrition = place(WidgetNutritionGoalProvider::class.java)
    assertEquals(app.getString(R.string.widget_logged_out), body(toDo))
    login("42", trainer = false, accessToken = "a42", refreshToken = "r42")

    // After the login and logout events no calendar is stored; the sleep gives any background
    // fetch time to land before this is checked.
    update("login")
    update("logout")
    Thread.sleep(300)
    assertNull(prefs.calendar)

    // The calendar event starts a background fetch, and waitFor idles the main looper until its
    // text has arrived.
    update(WidgetsManager.calendarEvent)
    waitFor { body(toDo).contains("Leg day") }
    assertEquals("○ Leg day\n✓ Weigh-in", body(toDo))
    // Burned energy is 1500 + 400 = 1900: each part is cut to a whole number before the sum, so
    // the .9 and .2 never add up to 1901.
    assertEquals("Burned: 1900 kcal\nEaten: 1800 / 2000 kcal", body(calories))
    // Carbs are absent from the day's record and show as 0.
    assertEquals("Calories: 1800 / 2000 kcal\nProtein: 150 / 120 g\nCarbs: 0 / 200 g\nFat: 0 / 60 g", body(nutrition))
    val states = JsonParser.parseString(prefs.nutrition).asJsonArray.map { it.asJsonObject["state"].asString }
    // With deviation 10, calories at 1800/2000 = 0.9 count as EQUAL and protein at 150/120 = 1.25
    // as OVER, while carbs and fat at 0 are ZERO.
    assertEquals(listOf("EQUAL", "OVER", "ZERO", "ZERO"), states)
    assertEquals("""[{"date":"$today","restingEnergy":1500,"activeEnergy":400}]""", prefs.caloriesOut)
  }

  @Test
  fun trainerGetsTodaysAppointmentsSorted() {
    val appointments = place(WidgetAppointmentsProvider::class.java)
    login("7", trainer = true, accessToken = "a7", refreshToken = "r7")
    update(WidgetsManager.calendarEvent)
    waitFor { body(appointments).contains("Training") }
    // Appointments are ordered by start time, 09:00 before 14:00, although the server lists them
    // the other way round; whole hours drop their minutes, and AM or PM appears once per range.
    assertEquals("9 - 10:30 AM Training · Ann Lee\n2 - 3 PM Check-in · Bo Chen", body(appointments))
  }

  @Test
  fun unauthorizedCallIsRetriedOnceWithARefreshedToken() {
    place(WidgetCaloriesProvider::class.java)
    login("42", trainer = false, accessToken = "stale", refreshToken = "r42")
    runBlocking { WidgetsUpdater.setup(app).join() }
    assertEquals("""[{"date":"$today","restingEnergy":1500,"activeEnergy":400}]""", prefs.caloriesOut)
    // The stale token draws a 401, the interceptor refreshes and retries once, and both stored
    // tokens are replaced.
    assertNotEquals("stale", prefs.accessToken)
    assertNotEquals("r42", prefs.refreshToken)
  }

  @Test
  fun unauthorizedAnswerStaysReadableWhenNoRefreshIsPossible() {
    // No refresh token is stored, so the interceptor hands the 401 on to its caller.
    val retrofit = Retrofit.Builder().baseUrl(server.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
    val client = OkHttpClient.Builder().addInterceptor(RefreshTokenInterceptor(retrofit.create(AuthApiService::class.java), prefs)).build()
    val request = Request.Builder().url(server.baseUrl() + "widgets/calendar").post("{}".toRequestBody()).build()
    client.newCall(request).execute().use { response ->
      assertEquals(401, response.code)
      // The 401 body is still readable by the caller and carries the server's invalid_token error.
      assertTrue(response.body!!.string().contains("invalid_token"))
    }
  }

  @Test
  fun failedFetchStoresNullAndEmptyAnswerStoresEmptyList() {
    place(WidgetCaloriesProvider::class.java)
    place(WidgetThingsToDoProvider::class.java)
    // Without a refresh token the 401 stands, so every fetch fails.
    login("42", trainer = false, accessToken = "stale", refreshToken = null)
    runBlocking { WidgetsUpdater.setup(app).join() }
    // Failed fetches store null for calendar and calories out, yet nutrition is stored as an empty
    // list.
    assertNull(prefs.calendar)
    assertNull(prefs.caloriesOut)
    assertEquals("[]", prefs.nutrition)

    // User 43 is known to nobody's data: an empty answer.
    login("43", trainer = false, accessToken = "a42", refreshToken = "r42")
    // This fetch succeeds with no rows, so calories out becomes [] rather than null.
    runBlocking { WidgetsUpdater.setup(app).join() }
    assertEquals("[]", prefs.caloriesOut)
  }

  @Test
  fun completionStateEdges() {
    // 1.15 lies above 1 + 0.1 and is OVER, 0.95 within the band is EQUAL, 0.5 below it is LESS,
    // and 0 or a negative value is ZERO.
    assertEquals(CompletionState.OVER, CompletionState.state(1.15, 0.1))
    assertEquals(CompletionState.EQUAL, CompletionState.state(0.95, 0.1))
    assertEquals(CompletionState.LESS, CompletionState.state(0.5, 0.1))
    assertEquals(CompletionState.ZERO, CompletionState.state(0.0, 0.1))
    assertEquals(CompletionState.ZERO, CompletionState.state(-0.5, 0.1))
    // With deviation 1.0 the band reaches down to 0, so 0.0 is EQUAL rather than ZERO: the band is
    // checked ahead of the zero case.
    assertEquals(CompletionState.EQUAL, CompletionState.state(0.0, 1.0))
  }

  @Test
  fun appConfigIsCachedUntilReloaded() {
    val group = app.getSharedPreferences("group.com.alremex.vipvirtual", Context.MODE_PRIVATE)
    group.edit().putString("config_json", """{"userId": "1"}""").commit()
    // Passing true re-reads the group file; without it the cached config comes back even after the
    // file has changed.
    assertEquals("1", WidgetsConfigProvider.appConfig(app, true).userId)
    group.edit().putString("config_json", """{"userId": "2"}""").commit()
    assertEquals("1", WidgetsConfigProvider.appConfig(app).userId)
    assertEquals("2", WidgetsConfigProvider.appConfig(app, true).userId)
    group.edit().putString("config_json", "{}").commit()
    // An empty object still yields a config that is logged out, with units filled in.
    val empty = WidgetsConfigProvider.appConfig(app, true)
    assertTrue(!empty.isLoggedIn && empty.units != null)
  }

  @Test
  fun defaultPreferenceReadsAndClearsValuesInTheNamedFile() {
    val module = reactModule<DefaultPreferenceModule>(DefaultPreferenceModule.NAME)
    module.setName("shared", TestPromise())
    module.set("key", "value", TestPromise())
    assertEquals("value", app.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("key", null))
    assertEquals("value", TestPromise().also { module.get("key", it) }.value)
    module.clear("key", TestPromise())
    // After clear, the key reads back as null.
    assertNull(TestPromise().also { module.get("key", it) }.value)
  }
}
