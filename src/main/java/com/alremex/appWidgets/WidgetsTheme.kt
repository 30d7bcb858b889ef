package com.alremex.appWidgets

import android.graphics.Color

/**
 * The parts of the app's theme JSON that the widgets use. Gson fills it without a constructor, so
 * every part may be missing.
 */
class WidgetsTheme(
    val themeColor: ThemeColor? = null,
    val appBar: Mode? = null,
) {
    class ThemeColor(val accentColor: String? = null)

    class Mode(val mode: String? = null)

    /** The widgets follow the app bar's mode. */
    fun isDark(): Boolean = appBar?.mode == "dark"

    /** The accent colour, or the default brand colour when the theme has none. */
    fun controlColor(): Int =
        themeColor?.accentColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }
            ?: WidgetsConfigProvider.Colors.defaultBrandColor

    /** The branded background: the accent colour once the app type is known. */
    fun backgroundColor(appType: String?): Int =
        if (appType == null) WidgetsConfigProvider.Colors.defaultBrandColor else controlColor()
}
