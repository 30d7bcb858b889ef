/*
 * Sorts a completion fraction into one of four bands around 1.0 and picks the matching foreground
 * or translucent background color, with the theme's control color for the band below target.
 */
package com.alremex.appWidgets.data.model

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.alremex.appWidgets.WidgetsTheme
import kotlin.math.roundToInt

enum class CompletionState {
    ZERO, LESS, EQUAL, OVER;
    companion object {
        /**
         * The bands are tested in order. With deviation 0.1, 1.2 gives OVER, 0.95 gives EQUAL, 0.5
         * gives LESS, and 0.0 or a negative fraction gives ZERO. Because the EQUAL band is checked
         * first, a deviation of 1.0 or more puts 0.0 in EQUAL.
         */
        fun state(fraction: Double, deviation: Double): CompletionState {
            return if (fraction > deviation + 1) {
                OVER
            } else if (fraction >= 1 - deviation && fraction <= deviation + 1) {
                EQUAL
            } else if (fraction == 0.0) {
                ZERO
            } else if (fraction > 0.0) {
                LESS
            } else {
                ZERO
            }
        }

        /**
         * A null state, ZERO and LESS all fall through to the theme color.
         */
        fun color(state: CompletionState?, theme: WidgetsTheme): Int {
            val lessColor = theme.controlColor()
            val equalColor = Color.parseColor("#FFCE00")
            val overColor = Color.parseColor("#FF5366")
            return if (state == EQUAL) equalColor
            else if (state == OVER) overColor
            else lessColor
        }

        fun backgroundColor(state: CompletionState?, theme: WidgetsTheme): Int {
            val lessColor = theme.controlColor()
            val equalColor = Color.parseColor("#FFCE00")
            val overColor = Color.parseColor("#FF5366")
            return if (state == EQUAL) equalColor
            else if (state == OVER)ColorUtils.setAlphaComponent(overColor, (0.3f * 255).roundToInt())
            else ColorUtils.setAlphaComponent(lessColor, (0.15f * 255).roundToInt())
        }
    }
}
