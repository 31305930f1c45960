/*
 * Combines the palette, fonts, optional toggle theme, button theme and banner corner radius into
 * one theme value.
 */
package theme

internal data class UCThemeData(
    val colorPalette: UCColorPalette,
    val fonts: UCFontTheme,
    val toggleTheme: ToggleTheme?,
    val buttonTheme: UCButtonTheme,
    val bannerCornerRadius: Int
) {
    companion object
}
