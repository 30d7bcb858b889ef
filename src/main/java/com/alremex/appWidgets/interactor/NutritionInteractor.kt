/*
 * Caches per-nutrient progress for the nutrition-goal and calories widgets. shouldUpdate passes
 * for a logged-in non-trainer user when either of those widget types is placed. updateData fetches
 * today's nutrition and then the nutrition goal, and each fetch turns failures into null. It then
 * pairs intake with goal for each GoalType and stores the resulting NutritionViewModel list in
 * prefs as JSON.
 */
package com.alremex.appWidgets.interactor

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.google.gson.Gson
import com.alremex.appWidgets.WidgetsConfig
import com.alremex.appWidgets.data.api.entity.ApiRequest
import com.alremex.appWidgets.data.api.service.ApiService
import com.alremex.appWidgets.data.model.CompletionState
import com.alremex.appWidgets.data.model.GoalType
import com.alremex.appWidgets.data.model.NutritionViewModel
import com.alremex.appWidgets.ui.calories.WidgetCaloriesProvider
import com.alremex.appWidgets.ui.nutritionGoal.WidgetNutritionGoalProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NutritionInteractor(context: Context, api: ApiService) : BaseInteractor(context, api) {

    override suspend fun shouldUpdate(): Boolean {
        return appConfig.isLoggedIn() && !appConfig.isTrainer() && (AppWidgetManager.getInstance(context)
            .getAppWidgetIds(
                ComponentName(
                    context,
                    WidgetNutritionGoalProvider::class.java
                )
            ).isNotEmpty() || AppWidgetManager.getInstance(context)
            .getAppWidgetIds(
                ComponentName(
                    context,
                    WidgetCaloriesProvider::class.java
                )
            ).isNotEmpty())
    }

    override suspend fun updateData() {

        val nutritionData = getDailyNutrition(api, appConfig)
        val nutritionGoal = getNutritionGoal(api, appConfig)

        // A type is kept only when a goal exists for it. If the goal request failed, the list is
        // empty and "[]" is stored, never null.
        val nutritions = GoalType.values().mapNotNull { goalType ->
            val intake = nutritionData?.getIntakeFor(goalType)
            // A missing intake counts as 0, and the deviation is a percent. For example, intake
            // 1500, goal 2000 and deviation 10 pass 0.75 and 0.1 to CompletionState.state.
            nutritionGoal?.getGoalFor(goalType)?.let { goal ->
                NutritionViewModel(
                    intake,
                    goal,
                    goalType,
                    CompletionState.state(
                        (intake ?: 0.0) / goal,
                        (nutritionGoal.nutritionDeviation ?: 0.0) / 100
                    )
                )
            }
        }

        prefs.nutrition = Gson().toJson(nutritions)
    }

    private suspend fun getDailyNutrition(
        api: ApiService,
        appConfig: WidgetsConfig
    ) = try {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

        //fetch today's nutrition
        api.getDailyNutritionList(
            ApiRequest.GetDailyNutrition(
                appConfig.userId.toString(),
                today,
                today
            )
        )
    } catch (e: Exception) {
        null
    }

    private suspend fun getNutritionGoal(
        api: ApiService,
        appConfig: WidgetsConfig
    ) = try {
        api.getNutritionGoal(ApiRequest.GetNutritionGoal(appConfig.userId.toString()))
    } catch (e: Exception) {
        // A thrown call yields null, so body() is read only from a returned response.
        null
    }?.body()
}
