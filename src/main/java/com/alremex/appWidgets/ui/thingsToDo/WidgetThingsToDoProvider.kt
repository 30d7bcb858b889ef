package com.alremex.appWidgets.ui.thingsToDo

import android.content.Context
import com.alremex.R
import com.alremex.appWidgets.WidgetsConfigProvider.Action
import com.alremex.appWidgets.data.model.CalendarViewModel
import com.alremex.appWidgets.data.prefs.Prefs
import com.alremex.appWidgets.ui.WidgetProvider

/** Today's calendar items, an open circle for each one still scheduled and a tick for the rest. */
class WidgetThingsToDoProvider : WidgetProvider() {
    override val titleRes = R.string.widget_things_to_do
    override val openAction = Action.actionOpenDash
    override val addAction = Action.actionAddCalendar

    override fun body(context: Context, prefs: Prefs): CharSequence =
        lines(context, parseList<CalendarViewModel>(prefs.calendar)) {
            (if (it.isScheduled) "○ " else "✓ ") + it.title
        }
}
