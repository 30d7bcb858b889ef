package com.alremex.appWidgets.data.api.entity

import com.alremex.appWidgets.data.model.GoalType
import com.google.gson.annotations.SerializedName

// Response bodies of the widgets' API calls, with the members that the interactors read.

data class RefreshTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
)

data class AppointmentListResponse(val appointments: List<Appointment>?)

data class Appointment(
    val id: Long,
    val startDate: String,
    val endDate: String,
    val appointmentType: AppointmentType,
    val attendents: List<Attendent>,
)

data class AppointmentType(val name: String)

data class Attendent(val firstName: String, val lastName: String)

data class CalendarListResponse(val calendar: List<CalendarDay>?)

data class CalendarDay(val date: String, val items: List<CalendarItem>?)

data class CalendarItem(val id: Long, val title: String, val status: String, val type: String)

data class HealthDataListResponse(val healthData: List<HealthData>?)

data class HealthData(val date: String, val data: EnergyData)

data class EnergyData(val restingEnergy: Double, val activeEnergy: Double)

/** One entry a day, each with that day's intake per goal type. */
data class DailyNutritionListResponse(val dailyNutrition: List<NutritionAmounts>?) {
    /** The intake summed over the days, or null when no day was reported. */
    fun getIntakeFor(goalType: GoalType): Double? =
        dailyNutrition?.takeIf { it.isNotEmpty() }?.sumOf { it.amountFor(goalType) ?: 0.0 }
}

data class NutritionGoalResponse(
    val calories: Double?,
    val protein: Double?,
    val carbs: Double?,
    val fat: Double?,
    /** The accepted deviation from each goal, in percent. */
    val nutritionDeviation: Double?,
) {
    fun getGoalFor(goalType: GoalType): Double? =
        NutritionAmounts(null, calories, protein, carbs, fat).amountFor(goalType)
}

data class NutritionAmounts(
    val date: String?,
    val calories: Double?,
    val protein: Double?,
    val carbs: Double?,
    val fat: Double?,
) {
    fun amountFor(goalType: GoalType): Double? = when (goalType) {
        GoalType.CALORIES -> calories
        GoalType.PROTEIN -> protein
        GoalType.CARBS -> carbs
        GoalType.FAT -> fat
    }
}
