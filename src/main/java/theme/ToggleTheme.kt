package theme

import androidx.annotation.ColorInt

/**
 * The consent toggles' colours: background and icon for the active, inactive and disabled states.
 */
internal data class ToggleTheme(
    @ColorInt val activeBackground: Int?,
    @ColorInt val inactiveBackground: Int?,
    @ColorInt val disabledBackground: Int?,
    @ColorInt val activeIcon: Int?,
    @ColorInt val inactiveIcon: Int?,
    @ColorInt val disabledIcon: Int?
)
