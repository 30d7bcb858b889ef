/*
 * Caches today's calendar items for the things-to-do widget. shouldUpdate requires a logged-in
 * non-trainer user and at least one placed WidgetThingsToDoProvider widget. updateData then
 * requests a one-day calendar, maps the first calendar's items to CalendarViewModel entries and
 * stores them in prefs as JSON.
 */
package com.alremex.appWidgets.interactor

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.google.gson.Gson
import com.alremex.appWidgets.data.api.entity.ApiRequest
import com.alremex.appWidgets.data.api.service.ApiService
import com.alremex.appWidgets.data.model.CalendarViewModel
import com.alremex.appWidgets.ui.thingsToDo.WidgetThingsToDoProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CalendarInteractor(context: Context, api: ApiService) : BaseInteractor(context, api) {
    override suspend fun shouldUpdate(): Boolean {
        return appConfig.isLoggedIn() && !appConfig.isTrainer() && AppWidgetManager.getInstance(context)
            .getAppWidgetIds(
                ComponentName(
                    context,
                    WidgetThingsToDoProvider::class.java
                )
            ).isNotEmpty()
    }

    override suspend fun updateData() {
        // The date is passed as both start and end, so the request covers only the current day in
        // the device's time zone.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

        val calendar = try {
            api.getCalendarList(
                ApiRequest.GetCalendar(
                    appConfig.userId.toString(),
                    appConfig.units.unitDistance,
                    appConfig.units.unitWeight,
                    today,
                    today
                )
            ).calendar?.firstOrNull()?.items
        } catch (e: Exception) {
            // Any failure becomes null instead of escaping updateData.
            null
        }?.map {
            // Only the exact status "scheduled" gives true.
            CalendarViewModel(it.id, it.title, it.status == "scheduled", it.type)
        }

        // A null list stores null and replaces the earlier cache, while an empty list stores "[]".
        prefs.calendar = calendar?.run(Gson()::toJson)
    }
}
