/*
 * Combines two caches in one widget: the calories-out list from Prefs and the CALORIES entry of
 * the nutrition list.
 */
package com.alremex.appWidgets.ui.calories

import android.content.Context
import com.alremex.R
import com.alremex.appWidgets.WidgetsConfigProvider.Action
import com.alremex.appWidgets.data.model.CaloriesOutViewModel
import com.alremex.appWidgets.data.model.GoalType
import com.alremex.appWidgets.data.model.NutritionViewModel
import com.alremex.appWidgets.data.prefs.Prefs
import com.alremex.appWidgets.ui.WidgetProvider
import kotlin.math.roundToInt

/** Today's calories burned (resting and active) and eaten against the calorie goal. */
class WidgetCaloriesProvider : WidgetProvider() {
    override val titleRes = R.string.widget_calories
    override val openAction = Action.actionOpenCalories
    override val addAction = Action.actionAddCardio

    override fun body(context: Context, prefs: Prefs): CharSequence {
        // One line per cached day, with resting and active energy added together; for example,
        // 1500 and 420 give 1920.
        val burned = lines(context, parseList<CaloriesOutViewModel>(prefs.caloriesOut)) {
            context.getString(R.string.widget_calories_burned, it.restingEnergy + it.activeEnergy)
        }
        // Null when the nutrition cache is absent or has no CALORIES entry; listOfNotNull then
        // drops the line.
        val eaten = parseList<NutritionViewModel>(prefs.nutrition)
            ?.firstOrNull { it.goalType == GoalType.CALORIES }
            ?.let {
                // A missing intake counts as 0. Both values are rounded to the nearest whole
                // number, so 1849.6 of 2000.0 shows as 1850 and 2000.
                context.getString(R.string.widget_calories_eaten, (it.intake ?: 0.0).roundToInt(), it.goal.roundToInt())
            }
        // burned is never null, because lines returns a word for a missing or empty cache, so the
        // body always has at least one line.
        return listOfNotNull(burned, eaten).joinToString("\n")
    }
}
