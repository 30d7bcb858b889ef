/*
 * Base class for the home-screen widgets. Each subclass supplies a title, two action URIs and a
 * body built from its Prefs cache. The system's onUpdate draws at once and then starts
 * WidgetsUpdater. WidgetsUpdater later calls redrawAll on the main thread, which redraws every
 * placed instance of each widget class.
 */
package com.alremex.appWidgets.ui

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.alremex.R
import com.alremex.appWidgets.WidgetsConfigProvider
import com.alremex.appWidgets.WidgetsUpdater
import com.alremex.appWidgets.data.prefs.Prefs
import com.alremex.appWidgets.ui.appointments.WidgetAppointmentsProvider
import com.alremex.appWidgets.ui.calories.WidgetCaloriesProvider
import com.alremex.appWidgets.ui.nutritionGoal.WidgetNutritionGoalProvider
import com.alremex.appWidgets.ui.thingsToDo.WidgetThingsToDoProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A home-screen widget drawn from the data cached in Prefs: a title, the body, and two tap targets
 * (the widget opens openAction, its button opens addAction).
 */
abstract class WidgetProvider : AppWidgetProvider() {
    /**
     * String resource id of the widget's title.
     */
    protected abstract val titleRes: Int
    /**
     * A URI string, parsed into an ACTION_VIEW intent for this app's package when tapped.
     */
    protected abstract val openAction: String
    protected abstract val addAction: String

    /** The cached data as text; shown only while logged in. */
    protected abstract fun body(context: Context, prefs: Prefs): CharSequence

    /** The system's update: draws the cache at once, then asks for fresh data. */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Drawing first shows the cached data immediately; the fetch runs on a background scope
        // and redraws later.
        draw(context, appWidgetManager, appWidgetIds)
        WidgetsUpdater.setup(context)
    }

    /**
     * Finds this concrete class's placed widget ids through javaClass, so it works on an instance
     * the system did not create.
     */
    fun redraw(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        draw(context, manager, manager.getAppWidgetIds(ComponentName(context, javaClass)))
    }

    private fun draw(context: Context, manager: AppWidgetManager, appWidgetIds: IntArray) {
        // With no placed widgets there is nothing to build or push.
        if (appWidgetIds.isEmpty()) return
        val views = RemoteViews(context.packageName, R.layout.widget)
        views.setInt(R.id.widget_root, "setBackgroundColor", WidgetsConfigProvider.backgroundColor())
        views.setTextViewText(R.id.widget_title, context.getString(titleRes))
        views.setTextColor(R.id.widget_title, WidgetsConfigProvider.textColor())
        // When logged out, a warning-coloured message replaces the body, and the Prefs cache is
        // not read at all.
        if (WidgetsConfigProvider.appConfig(context).isLoggedIn) {
            views.setTextViewText(R.id.widget_body, body(context, Prefs(context)))
            views.setTextColor(R.id.widget_body, WidgetsConfigProvider.textColor())
        } else {
            views.setTextViewText(R.id.widget_body, context.getString(R.string.widget_logged_out))
            views.setTextColor(R.id.widget_body, WidgetsConfigProvider.warningTextColor())
        }
        // controlColor falls back to the default brand colour when the accent is missing or cannot
        // be parsed.
        views.setTextColor(R.id.widget_action, WidgetsConfigProvider.appTheme().controlColor())
        views.setOnClickPendingIntent(R.id.widget_root, link(context, openAction))
        views.setOnClickPendingIntent(R.id.widget_action, link(context, addAction))
        // One RemoteViews is shared by all of this class's ids, so every placed copy of a widget
        // looks the same.
        manager.updateAppWidget(appWidgetIds, views)
    }

    /**
     * The action's hashCode is the request code, which keeps the open and add PendingIntents
     * separate. FLAG_UPDATE_CURRENT refreshes an existing one, and FLAG_IMMUTABLE is required on
     * recent Android versions.
     */
    private fun link(context: Context, action: String): PendingIntent =
        PendingIntent.getActivity(
            context,
            action.hashCode(),
            Intent(Intent.ACTION_VIEW, Uri.parse(action)).setPackage(context.packageName),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

    /**
     * reified lets the TypeToken keep the element type. A null cache gives null, which lines shows
     * as no data.
     */
    protected inline fun <reified T> parseList(json: String?): List<T>? =
        json?.let { Gson().fromJson<List<T>>(it, object : TypeToken<List<T>>() {}.type) }

    /** The lines of a cached list, or a word for a failed fetch (null) or an empty one. */
    protected fun <T> lines(context: Context, items: List<T>?, line: (T) -> String): String = when {
        items == null -> context.getString(R.string.widget_no_data)
        items.isEmpty() -> context.getString(R.string.widget_nothing_today)
        else -> items.joinToString("\n", transform = line)
    }

    companion object {
        /**
         * Builds a throwaway instance of each widget class only to call redraw; each one redraws
         * just its own class's ids.
         */
        fun redrawAll(context: Context) {
            listOf(
                WidgetAppointmentsProvider(),
                WidgetCaloriesProvider(),
                WidgetNutritionGoalProvider(),
                WidgetThingsToDoProvider(),
            ).forEach { it.redraw(context) }
        }
    }
}
