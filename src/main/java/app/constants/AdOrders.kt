package app.constants

/**
 * The fixed orders in which the tracking strings list game placements, ad formats and
 * mediations, so every value keeps its position.
 */
object AdOrders {
    /** Game placements: inactivity, interstitial, banner, w2e, app open, mid interstitial, screen transition. */
    @JvmField
    val itOrder = listOf(10, 1, 2, 3, 4, 5, 7)

    /** Ad formats: interstitial, banner, rewarded, app open, rewarded audio, skippable audio. */
    @JvmField
    val bannerOrder = listOf(1, 2, 3, 4, 7, 8)

    /** Mediations, as in the network summary: MAX, IS, AdMob, post-bid (dalvaVel), pre-bid. */
    @JvmField
    val rvOrder = listOf(1, 4, 5, 3, 6)
}
