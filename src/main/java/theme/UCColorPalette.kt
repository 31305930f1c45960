/*
 * Holds the colour palette as colour ints. Every entry except tabsBorderColor may be null, so
 * tabsBorderColor must always be supplied.
 */
package theme

import androidx.annotation.ColorInt

internal data class UCColorPalette(
    @ColorInt val text100: Int?,
    @ColorInt val text80: Int?,
    @ColorInt val text16: Int?,
    @ColorInt val text2: Int?,
    @ColorInt val layerBackgroundColor: Int?,
    @ColorInt val layerBackgroundSecondaryColor: Int?,
    @ColorInt val selectedTabColor: Int?,
    @ColorInt val linkColor: Int?,
    @ColorInt val overlayColor: Int?,
    @ColorInt val tabsBorderColor: Int
) {
    companion object
}
