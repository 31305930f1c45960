package app.ads.config

/**
 * The force close feature's (v2) experiments, one per full-screen placement and in the same order
 * as [getInterstitialTypes]: the experiment's name and the runtime keys its variants 1, 2... read
 * (variant 0 is control).
 */
object PlacementConfig {
    private val interstitialTypes: List<String> = listOf("interstitial", "w2e", "mid_interstitial")

    private val buttonSets: List<Pair<String, List<String>>> = listOf(
        Pair("admon_inter_force_close_v2", listOf("admon_force_close_v2_inter_set1", "admon_force_close_v2_inter_set2")),
        Pair("admon_w2e_force_close_v2", listOf("admon_force_close_v2_w2e_set1", "admon_force_close_v2_w2e_set2")),
        Pair("admon_inter_mid_force_close_v2", listOf("admon_force_close_v2_inter_mid_set1", "admon_force_close_v2_inter_mid_set2")),
    )

    @JvmStatic
    fun getInterstitialTypes(): List<String> = interstitialTypes

    @JvmStatic
    fun getButtonSets(): List<Pair<String, List<String>>> = buttonSets
}
