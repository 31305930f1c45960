package history

/**
 * The MAX controller's selective init: when [enabled], only the ad units listed here per format
 * are started with the SDK.
 */
class HistoricData {
    @JvmField
    var enabled = false

    @JvmField
    val interstitialAdapters: ArrayList<String> = ArrayList()

    @JvmField
    val rewardedAdapters: ArrayList<String> = ArrayList()

    @JvmField
    val bannerAdapters: ArrayList<String> = ArrayList()

    @JvmField
    val appOpenAdapters: ArrayList<String> = ArrayList()
}
