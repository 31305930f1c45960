/*
 * Holds optional style overrides; every field has a default, so the class can be built with no
 * arguments. The back-button flag defaults to true and every other field to null.
 */
package app.consent8

data class GeneralStyleSettings(
    val textColor: Int? = null,
    val layerBackgroundColor: Int? = null,
    val layerBackgroundSecondaryColor: Int? = null,
    val linkColor: Int? = null,
    val tabColor: Int? = null,
    val bordersColor: Int? = null,
    val toggleStyleSettings: Any? = null,
    val font: Any? = null,
    val logo: ImageUrl? = null,
    val links: LinkSettings? = null,
    val disableSystemBackButton: Boolean? = true,
    val statusBarColor: Int? = null,
    val windowFullscreen: Boolean? = null,
)
