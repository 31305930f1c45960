/*
 * Holds a button's nullable text and background colour ints and its corner radius, built from a
 * style object.
 */
package theme

import androidx.annotation.ColorInt
import P4.i as ButtonStyle
import util.AdFooterParser

internal data class UCButtonCustomization(
    @ColorInt val text: Int?,
    @ColorInt val background: Int?,
    val cornerRadius: Int
) {
    companion object {
        /**
         * Both colours go through AdFooterParser.parseColor, and the corner radius is copied
         * unchanged.
         */
        fun fromCustomization(customization: ButtonStyle): UCButtonCustomization {
            return UCButtonCustomization(
                AdFooterParser.parseColor(customization.textColor),
                AdFooterParser.parseColor(customization.backgroundColor),
                customization.cornerRadius
            )
        }
    }
}
