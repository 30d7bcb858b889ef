package com.alremex.appWidgets.data.model

/** The nutrition goals that the widgets show, with their unit. */
enum class GoalType(val label: String, val unit: String) {
    CALORIES("Calories", "kcal"),
    PROTEIN("Protein", "g"),
    CARBS("Carbs", "g"),
    FAT("Fat", "g"),
}
