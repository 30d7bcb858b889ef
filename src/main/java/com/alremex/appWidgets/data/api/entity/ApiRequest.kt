package com.alremex.appWidgets.data.api.entity

/**
 * Request bodies of the widgets' API calls. Dates are "yyyy-MM-dd", except the appointments' range,
 * which is "yyyy-MM-dd HH:mm:ss" in UTC.
 */
object ApiRequest {
    data class RefreshToken(
        val client_id: String,
        val client_secret: String,
        val refresh_token: String,
        val user_id: String?,
    )

    data class GetAppointments(val userId: String, val startDate: String, val endDate: String)

    data class GetCalendar(
        val userId: String,
        val unitDistance: String?,
        val unitWeight: String?,
        val startDate: String,
        val endDate: String,
    )

    data class GetHealthData(val userId: String, val startDate: String, val endDate: String, val type: String)

    data class GetDailyNutrition(val userId: String, val startDate: String, val endDate: String)

    data class GetNutritionGoal(val userId: String)
}
