package adview

/**
 * The external waterfall's settings for one ad format (banner, interstitial or rewarded). Each
 * default is the value the waterfall uses for a format without settings; -1.0 means unset.
 */
class AdTypeConfig {
    @JvmField var requestLimit: Int = 30
    @JvmField var notShownThreshold: Int = 4
    @JvmField var minCpmMultiplier: Double = -1.0
    @JvmField var maxCpmMultiplier: Double = -1.0
    @JvmField var ceilMultiplier: Double = -1.0
    @JvmField var floorMultiplier: Double = -1.0
    @JvmField var liveRequestLimit: Int = 2
    @JvmField var iterationDelaySeconds: Int = 5
    @JvmField var requestTimeoutSeconds: Int = 3600
}
