/*
 * Holds a logo image with an optional alignment and an optional height in dp.
 */
package app.consent8

data class LogoSettings(
    val image: ImageUrl,
    val alignment: LogoAlignment?,
    val heightInDp: Float? = null,
) : SettingsItem()
