package com.alremex.appWidgets.data.prefs

import android.content.Context
import com.alremex.appWidgets.WidgetsConfigProvider.PREF_GROUP

/**
 * The widgets' string preferences, in the file that JS writes config_json and the tokens to: the
 * API credentials, and the cached JSON that each widget draws.
 */
class Prefs(context: Context) {
    private val prefs = context.getSharedPreferences(PREF_GROUP, Context.MODE_PRIVATE)

    var accessToken: String? by string("accessToken")
    var refreshToken: String? by string("refreshToken")
    var clientId: String? by string("clientId")
    var clientSecret: String? by string("clientSecret")
    var userId: String? by string("userId")
    var nutrition: String? by string("nutrition")
    var appointments: String? by string("appointments")
    var caloriesOut: String? by string("caloriesOut")
    var calendar: String? by string("calendar")

    private fun string(key: String) = object : kotlin.properties.ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): String? =
            prefs.getString(key, null)

        override fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: String?) {
            prefs.edit().putString(key, value).commit()
        }
    }
}
