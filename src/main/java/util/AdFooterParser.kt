package util

import android.graphics.Color

/** Colours of the consent layers' settings, written as "#RRGGBB" or "#AARRGGBB". */
internal object AdFooterParser {
    /** The colour int, or null for a missing, blank or unreadable colour (the theme's default then applies). */
    fun parseColor(color: String?): Int? {
        if (color.isNullOrBlank()) return null
        return try {
            Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
