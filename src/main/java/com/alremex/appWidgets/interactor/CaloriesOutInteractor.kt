/*
 * Caches today's resting and active energy for the calories widget. shouldUpdate requires a
 * logged-in non-trainer user with at least one placed WidgetCaloriesProvider widget. updateData
 * requests the "calorieOut" health data for the current day only, maps each entry to a
 * CaloriesOutViewModel and stores the list in prefs as JSON.
 */
package com.alremex.appWidgets.interactor

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.google.gson.Gson
import com.alremex.appWidgets.data.api.entity.ApiRequest
import com.alremex.appWidgets.data.api.service.ApiService
import com.alremex.appWidgets.data.model.CaloriesOutViewModel
import com.alremex.appWidgets.ui.calories.WidgetCaloriesProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CaloriesOutInteractor(context: Context, api: ApiService) : BaseInteractor(context, api) {
    override suspend fun shouldUpdate(): Boolean {
        return appConfig.isLoggedIn() && !appConfig.isTrainer() && AppWidgetManager.getInstance(context)
            .getAppWidgetIds(
                ComponentName(
                    context,
                    WidgetCaloriesProvider::class.java
                )
            ).isNotEmpty()
    }

    override suspend fun updateData() {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val caloriesOut = try {
            api.getHealthDataList(
                ApiRequest.GetHealthData(
                    appConfig.userId.toString(),
                    today,
                    today,
                    "calorieOut"
                )
            ).healthData
        } catch (e: Exception) {
            // Request failures become null rather than escaping updateData.
            null
        }?.map {
            // toInt drops any fraction, so 1530.7 becomes 1530.
            CaloriesOutViewModel(it.date, it.data.restingEnergy.toInt(), it.data.activeEnergy.toInt())
        }

        // A null list stores null and overwrites the earlier cache.
        prefs.caloriesOut = caloriesOut?.run(Gson()::toJson)
    }

}
