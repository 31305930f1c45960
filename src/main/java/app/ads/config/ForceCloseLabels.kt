package app.ads.config

/**
 * Names the force close feature (v2) matches ads by: the label of each full-screen game placement
 * (the same labels as [PlacementConfig.getInterstitialTypes], so "<label>_<close type>" keys
 * agree), and the short codes the runtimes' exclude lists name networks by.
 */
object ForceCloseLabels {
    private val placementLabels: Map<Int, String> = mapOf(
        1 to "interstitial",
        3 to "w2e",
        5 to "mid_interstitial",
    )

    // Lowercased network name to the short code the mediation uses for it ("ap", "bd", "im").
    private val networkAliases: Map<String, String> = mapOf(
        "applovin" to "ap",
        "bidmachine" to "bd",
        "inmobi" to "im",
    )

    @JvmStatic
    fun getPlacementLabels(): Map<Int, String> = placementLabels

    @JvmStatic
    fun getNetworkAliases(): Map<String, String> = networkAliases
}
