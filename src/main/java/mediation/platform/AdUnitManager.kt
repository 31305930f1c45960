package mediation.platform

import ad.model.AdUnitData
import app.ads7.AppOpenAdCache
import app.ads7.InterstitialAdCache
import app.ads7.RewardedAdCache

/**
 * The MAX ad units' view of the MAX ad objects: a unit is ready when the MAX ad object kept for
 * its ad unit id in its format's cache says it can show now.
 */
class AdUnitManager(@JvmField val kind: Int) {
    companion object {
        @JvmStatic
        fun isInterstitialReady(adUnit: AdUnitData): Boolean =
            InterstitialAdCache.getInterstitialAd(adUnit.adUnitId)?.isReady == true

        @JvmStatic
        fun isRewardedReady(adUnit: AdUnitData): Boolean =
            RewardedAdCache.getRewardedAd(adUnit.adUnitId)?.isReady == true

        @JvmStatic
        fun isAppOpenReady(adUnit: AdUnitData): Boolean =
            AppOpenAdCache.getAppOpenAd(adUnit.adUnitId)?.isReady == true

        /** The app-open manager's check. */
        @JvmStatic
        fun isReady(adUnit: AdUnitData): Boolean = isAppOpenReady(adUnit)
    }
}
