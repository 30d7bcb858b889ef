/*
 * Draws the cached nutrition list as one line per goal type, in the cached order, in
 * WidgetProvider's shared frame.
 */
package com.alremex.appWidgets.ui.nutritionGoal

import android.content.Context
import com.alremex.R
import com.alremex.appWidgets.WidgetsConfigProvider.Action
import com.alremex.appWidgets.data.model.NutritionViewModel
import com.alremex.appWidgets.data.prefs.Prefs
import com.alremex.appWidgets.ui.WidgetProvider
import kotlin.math.roundToInt

/** Today's intake against each nutrition goal. */
class WidgetNutritionGoalProvider : WidgetProvider() {
    override val titleRes = R.string.widget_nutrition_goal
    override val openAction = Action.actionOpenNutrition
    override val addAction = Action.actionAddMeal

    override fun body(context: Context, prefs: Prefs): CharSequence =
        lines(context, parseList<NutritionViewModel>(prefs.nutrition)) {
            // Fills widget_goal_line with the label, the rounded intake, the rounded goal and the
            // unit. For example, Protein 82.4 of 120.0 gives Protein, 82, 120 and g; a null intake
            // shows as 0.
            context.getString(
                R.string.widget_goal_line,
                it.goalType.label,
                (it.intake ?: 0.0).roundToInt(),
                it.goal.roundToInt(),
                it.goalType.unit,
            )
        }
}
