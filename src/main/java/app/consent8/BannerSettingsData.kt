/*
 * Groups the banner's style settings; every property except the general style settings defaults to
 * null.
 */
package app.consent8

data class BannerSettings(
    val generalStyleSettings: GeneralStyleSettings?,
    val firstLayerStyleSettings: String? = null,
    val secondLayerStyleSettings: String? = null,
    val variantName: String? = null
)
