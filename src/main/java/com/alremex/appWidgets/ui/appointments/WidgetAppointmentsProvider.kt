/*
 * Draws the appointments cached in Prefs, one line per appointment, in WidgetProvider's shared
 * frame.
 */
package com.alremex.appWidgets.ui.appointments

import android.content.Context
import com.alremex.R
import com.alremex.appWidgets.WidgetsConfigProvider.Action
import com.alremex.appWidgets.data.model.AppointmentViewModel
import com.alremex.appWidgets.data.prefs.Prefs
import com.alremex.appWidgets.ui.WidgetProvider

/** A trainer's appointments of today, in start order. */
class WidgetAppointmentsProvider : WidgetProvider() {
    override val titleRes = R.string.widget_appointments
    override val openAction = Action.actionOpenAppt
    override val addAction = Action.actionAddAppt

    /**
     * Each line is the cached appointmentTime as stored, a middle dot, then the appointment name.
     * The id and isTrainer are not shown.
     */
    override fun body(context: Context, prefs: Prefs): CharSequence =
        lines(context, parseList<AppointmentViewModel>(prefs.appointments)) {
            "${it.appointmentTime} · ${it.appointmentName}"
        }
}
