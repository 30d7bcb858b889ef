package com.alremex.appWidgets.data.model

// What the interactors cache in Prefs as JSON, and the widgets draw.

data class NutritionViewModel(
    val intake: Double?,
    val goal: Double,
    val goalType: GoalType,
    val state: CompletionState,
)

data class AppointmentViewModel(
    val appointmentId: Long,
    val appointmentTime: String,
    val appointmentName: String,
    val isTrainer: Boolean,
)

data class CaloriesOutViewModel(val date: String, val restingEnergy: Int, val activeEnergy: Int)

data class CalendarViewModel(val id: Long, val title: String, val isScheduled: Boolean, val type: String)
