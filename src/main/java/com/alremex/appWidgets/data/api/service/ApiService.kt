/*
 * Retrofit interface for the widgets' data endpoints. Each call POSTs its ApiRequest body as JSON
 * through Gson. The token header and the refresh retry come from the OkHttp client that
 * WidgetsUpdater attaches, not from this interface.
 */
package com.alremex.appWidgets.data.api.service

import com.alremex.appWidgets.data.api.entity.ApiRequest
import com.alremex.appWidgets.data.api.entity.AppointmentListResponse
import com.alremex.appWidgets.data.api.entity.CalendarListResponse
import com.alremex.appWidgets.data.api.entity.DailyNutritionListResponse
import com.alremex.appWidgets.data.api.entity.HealthDataListResponse
import com.alremex.appWidgets.data.api.entity.NutritionGoalResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The widgets' data calls; each needs the bearer token. */
interface ApiService {
    /**
     * The paths are relative, so Retrofit resolves them under the base URL. WidgetsUpdater ends
     * that URL with a slash so that any path already in it is kept.
     */
    @POST("widgets/appointments")
    suspend fun getAppointmentList(@Body request: ApiRequest.GetAppointments): AppointmentListResponse

    @POST("widgets/calendar")
    suspend fun getCalendarList(@Body request: ApiRequest.GetCalendar): CalendarListResponse

    @POST("widgets/health-data")
    suspend fun getHealthDataList(@Body request: ApiRequest.GetHealthData): HealthDataListResponse

    @POST("widgets/daily-nutrition")
    suspend fun getDailyNutritionList(@Body request: ApiRequest.GetDailyNutrition): DailyNutritionListResponse

    /**
     * Only this call returns the Response wrapper, so the caller gets the status code and a
     * possibly null body for a non-2xx reply instead of an exception.
     */
    @POST("widgets/nutrition-goal")
    suspend fun getNutritionGoal(@Body request: ApiRequest.GetNutritionGoal): Response<NutritionGoalResponse>
}
