/*
 * Loads today's appointments for a logged-in trainer who has placed the appointments widget, and
 * stores them as JSON in prefs for that widget to show. The day bounds are taken in local time and
 * sent as UTC strings. The reply is sorted by start time, and appointments that end before today's
 * local midnight are dropped. Each remaining appointment becomes a view model with a time-range
 * label, the appointment type name and the attendee names.
 */
package com.alremex.appWidgets.interactor

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.google.gson.Gson
import com.alremex.appWidgets.data.api.entity.ApiRequest
import com.alremex.appWidgets.data.api.service.ApiService
import com.alremex.appWidgets.data.model.AppointmentViewModel
import com.alremex.appWidgets.ui.appointments.WidgetAppointmentsProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

class AppointmentInteractor(context: Context, api: ApiService) : BaseInteractor(context, api) {

    override suspend fun shouldUpdate(): Boolean {
        // All three checks must hold. Without a placed widget there is nothing to refresh, so the
        // network call is skipped.
        return appConfig.isLoggedIn &&
                appConfig.isTrainer &&
                AppWidgetManager.getInstance(context).getAppWidgetIds(
                    ComponentName(context, WidgetAppointmentsProvider::class.java)
                ).isNotEmpty()
    }

    override suspend fun updateData() {

        // Current day
        val currentDateUtcFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // In UTC+3, for example, local 00:00:00 is sent as the previous day's 21:00:00, so the
        // window covers the local day.
        currentDateUtcFormat.timeZone = TimeZone.getTimeZone("UTC")
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        // Milliseconds are not cleared, but this string has none. Later on, c.time is also the
        // cutoff for dropping appointments.
        val startTime = currentDateUtcFormat.format(c.time)
        val end = Calendar.getInstance()
        end.set(Calendar.HOUR_OF_DAY, 23)
        end.set(Calendar.MINUTE, 59)
        end.set(Calendar.SECOND, 59)
        val endTime = currentDateUtcFormat.format(end.time)

        val appointmentResponse = try {
            api.getAppointmentList(ApiRequest.GetAppointments(appConfig.userId.toString(),startTime, endTime))
        } catch (e: Exception){
            // If the request fails, the stored appointments become null below rather than keeping
            // the previous list.
            null
        }

        // Format time
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        df.timeZone = TimeZone.getTimeZone("UTC")
        val uiAppointments = appointmentResponse?.appointments
            ?.sortedBy{ df.parse(it.startDate) }
            ?.mapNotNull {
                val startDate = df.parse(it.startDate) ?: Date()
                val endDate = df.parse(it.endDate) ?: Date()
                // The cutoff is this morning's local midnight, not the current time, so
                // appointments that already ended today are still kept.
                if (endDate.after(c.time)) {
                    AppointmentViewModel(
                        appointmentId = it.id,
                        appointmentTime = "${getAppointmentTypeText(startDate, endDate)} ${it.appointmentType.name}",
                        appointmentName = it.attendents.joinToString { user -> "${user.firstName} ${user.lastName}" },
                        isTrainer = true
                    )
                } else {
                    null
                }

            }

        prefs.appointments = uiAppointments?.let {
                Gson().toJson(it)
        }

    }

    /**
     * Builds a label such as "9:30 - 10 AM" for a 9:30 start and a 10:00 end. Minutes are printed
     * only when they are non-zero, and only the end time carries the am/pm marker. Minutes are
     * read from a calendar in the default time zone, which matches the zone of both formats.
     */
    private fun getAppointmentTypeText(
        startDate: Date,
        endDate: Date
    ): String {
        val calendar = GregorianCalendar.getInstance()
        calendar.setTime(startDate)
        val minute = calendar[Calendar.MINUTE]

        val hoursFormat = if (minute != 0) {
            "h:mm"
        } else {
            "h"
        }

        calendar.time = endDate
        val minutesEnd = calendar[Calendar.MINUTE]
        val amFormat = if (minutesEnd != 0) {
            "h:mm a"
        } else {
            "h a"
        }

        val startFormat = SimpleDateFormat(hoursFormat, Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }
        val endFormat = SimpleDateFormat(amFormat, Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }

        // Upper-casing affects the am/pm marker in locales that print it in lower case.
        return "${startFormat.format(startDate)} - ${endFormat.format(endDate)}".uppercase(Locale.getDefault())
    }
}
