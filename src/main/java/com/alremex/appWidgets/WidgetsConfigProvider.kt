/*
 * Supplies configuration, theme and colors for home-screen widgets. appConfig reads JSON stored
 * under "config_json" in the PREF_GROUP preferences, parses it with Gson and caches the result;
 * reload forces a re-read. appTheme parses BuildConfig.THEME_JSON once and caches it. The color
 * helpers pick fixed colors by theme darkness. backgroundColor(branded) reads the cached config,
 * so it reflects whatever appConfig last loaded and passes a null appType if appConfig has not run
 * yet.
 */
package com.alremex.appWidgets

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.alremex.BuildConfig

object WidgetsConfigProvider {
    private var config: WidgetsConfig? = null
    private var theme: WidgetsTheme? = null

    /**
     * Name of the SharedPreferences file that appConfig reads.
     */
    const val PREF_GROUP = "group.com.alremex.vipvirtual"

    object Colors {
        val defaultBrandColor = Color.parseColor("#4DB4EA")
        val whiteColor = Color.parseColor("#FFFFFF")
        val darkBackgroundColor = Color.parseColor("#121212")
        val lightTextColor = Color.parseColor("#303133")
        val warningDarkColor = Color.parseColor("#FFFFFF")
        val lightSecondaryTextColor = Color.parseColor("#797C80")
    }

    object Action {
        const val actionAddCardio = "alremex://widget.cardio.add"
        const val actionOpenDash = "alremex://widget.dash.open"
        const val actionAddWorkout = "alremex://widget.workout.add"
        const val actionAddBodyStat = "alremex://widget.body_stats.add"
        const val actionAddMeal = "alremex://widget.meal.open"
        const val actionOpenAppt = "alremex://widget.appointment.open"
        const val actionAddAppt = "alremex://widget.appointment.add"
        const val actionOpenMessenger = "alremex://widget.messenger.open"
        const val actionAddCalendar = "alremex://widget.calendar.add"
        const val actionOpenCalories = "alremex://widget.caloric_burn.open"
        const val actionOpenSteps = "alremex://widget.steps.open"
        const val actionAddClient = "alremex://widget.clients.add"
        const val actionOpenNutrition = "alremex://widget.nutrition.open"
    }

    fun appConfig(context: Context, reload: Boolean = false): WidgetsConfig {
        // Returns the cached config unless reload is true or nothing has been loaded yet.
        if (config != null && !reload) {
            return config!!
        }

        val prefs: SharedPreferences =
            context.getSharedPreferences(
                PREF_GROUP,
                Context.MODE_PRIVATE,
            )

        // A missing key yields "{}", which parses to a config with every field at its Gson
        // default.
        val configJson: String? =
            prefs.getString(
                "config_json",
                "{}",
            )
        val parsedConfig = parseConfig(configJson ?: "{}")
        config = parsedConfig
        return parsedConfig
    }

    fun parseConfig(configJson: String): WidgetsConfig {
        val gson: Gson = GsonBuilder().create()
        // Gson matches JSON keys to field names, and any key not present leaves its field unset.
        return gson.fromJson<WidgetsConfig>(
            configJson,
            WidgetsConfig::class.java,
        )
    }

    fun appTheme(): WidgetsTheme {
        // Parsed only once, because BuildConfig values are fixed at build time.
        if (theme == null) {
            val gson: Gson = GsonBuilder().create()
            theme =
                gson.fromJson<WidgetsTheme>(
                    BuildConfig.THEME_JSON,
                    WidgetsTheme::class.java,
                )
        }
        return theme!!
    }

    /**
     * Example: dark theme with branded=true gives the theme's color for the config's appType, dark
     * unbranded gives #121212, and light gives white whether branded or not.
     */
    fun backgroundColor(branded: Boolean = false): Int {
        val theme = WidgetsConfigProvider.appTheme()
        if (theme.isDark()) {
            if (branded) {
                return theme.backgroundColor(
                    config?.appType,
                )
            }
            return Colors.darkBackgroundColor
        }
        return Colors.whiteColor
    }

    fun textColor(): Int {
        val theme = WidgetsConfigProvider.appTheme()
        if (theme.isDark()) {
            return Colors.whiteColor
        }
        return Colors.lightTextColor
    }

    fun warningTextColor(): Int {
        val theme = WidgetsConfigProvider.appTheme()
        // In dark theme this gives the same white as textColor; light theme uses the secondary
        // grey.
        if (theme.isDark()) {
            return Colors.warningDarkColor
        }
        return Colors.lightSecondaryTextColor
    }

    /**
     * Returns a constant false whatever the config or theme holds.
     */
    fun cbfa(): Boolean {
        return false
    }
}
