package admon.data

import feature.rvafterreward.RvAfterRewardFeature

/** Banner surfacing of the admon features. */
class BannerSurfacingController {
    val holder = SurfacingFeature(BannerSurfacingSettings())
}

/** Ad surfacing of the admon features: the interstitial one. */
class AdSurfacing {
    val interstitial = SurfacingFeature(InterstitialSurfacingSettings())
}

/** Rewarded surfacing of the admon features, with the bonus offered after a reward. */
class RewardedSurfacingController {
    val holder = SurfacingFeature(RewardedSurfacingSettings())
    val rvAfterController = RvAfterRewardFeature()
}
