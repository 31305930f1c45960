package admon.data

/** Banner surfacing: the share of placements that get a banner ("bsp"). */
class BannerSurfacingSettings {
    var bannerSurfacingPercent: Int = 0
}

/** Interstitial surfacing ("asi"): share, blacklisted placements, fixed count, cool-down after a reward. */
class InterstitialSurfacingSettings {
    var surfacePercent: Int = 0
    var placementBlacklist: String = ""
    var fixedNumber: Int = 0
    var coolDownAfterReward: Int = 0
}

/** Rewarded surfacing ("asv"): its parameters, sent as they are. */
class RewardedSurfacingSettings {
    val data: MutableMap<String, String> = LinkedHashMap()
}
