/*
 * Routes callbacks from Fyber, Google Mobile Ads and the Crackle SDK into the object held as
 * target, casting it to the type each callback expects. The caller must register an instance only
 * for callbacks that match its kind, or the cast throws ClassCastException. Reward callbacks only
 * set flags on the target, which its owner reads later. Paid events find the AdmobAds reporter
 * through the target's fields and pass revenue on with the ad's source data.
 */
package ads

import ads.admob.events.InterstitialHolder
import app.ad.AdSourceInfo
import app.ads3.AdmobAds
import app.download.Logger2
import app.inmobi.AdmobNetwork
import app.mediation.admob.AdmobBannerModel
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.rewarded.RewardItem
import interstitial.preload.PreloadInterstitialAd
import mediation.adapters.AdMobMediationAdapter
import mediation.adapters.FyberAdapter
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.mediation.max.CrackleMediationAdapter

/**
 * One listener for several SDK callbacks; kind fixes what target is: 0 the Fyber start callback
 * (a function), 4 a FyberAdapter, 5 an AdMobMediationAdapter, 16 a MAX rewarded adapter listener, 17 an
 * AdmobBannerModel, 18 an InterstitialHolder, 19 an AdmobNetwork, 20 a PreloadInterstitialAd.
 */
class ListenerAdapter(val target: Any, val kind: Int) : OnFyberMarketplaceInitializedListener,
    InneractiveFullScreenAdRewardedListener, OnUserEarnedRewardListener, OnPaidEventListener,
    CrackleUserRewardListener {

    /**
     * The status is ignored, so the stored function runs on any init outcome, success or failure
     * alike.
     */
    override fun onFyberMarketplaceInitialized(status: OnFyberMarketplaceInitializedListener.FyberInitStatus) {
        @Suppress("UNCHECKED_CAST")
        (target as () -> Any?).invoke()
    }

    /** The reward is only noted here; the adapter grants it when the ad is dismissed. */
    override fun onAdRewarded(adSpot: InneractiveAdSpot) {
        (target as FyberAdapter).isLoaded = true
    }

    /**
     * Kind 5 flags the AdMobMediationAdapter, and every other kind, not only 19, is cast to
     * AdmobNetwork.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        when (kind) {
            5 -> (target as AdMobMediationAdapter).rewardEarned = true
            else -> (target as AdmobNetwork).rewardedPending = true
        }
    }

    /**
     * The reward object is passed unchanged to the MAX listener held as target.
     */
    override fun onUserRewarded(reward: CrackleReward) {
        CrackleMediationAdapter.notifyUserRewarded(target as MaxRewardedAdapterListener, reward)
    }

    /** The value arrives in micros and goes to AdmobAds in currency units. */
    override fun onPaidEvent(adValue: AdValue) {
        // Each branch yields the reporter, the loaded ad's response info (null when no banner view
        // or ad is held) and the ad unit name. Any kind other than 17 or 18 is treated as
        // PreloadInterstitialAd.
        val (admobAds, responseInfo, adUnitName) = when (kind) {
            17 -> (target as AdmobBannerModel).let {
                Triple(it.manager.target as AdmobAds, it.bannerView?.responseInfo, it.adUnitName)
            }
            18 -> (target as InterstitialHolder).let {
                Triple(it.reporter.target as AdmobAds, it.interstitialAd?.responseInfo, it.adUnitName)
            }
            else -> (target as PreloadInterstitialAd).let {
                Triple(it.preloadInterstitialController.settings.target as AdmobAds, it.interstitialAd?.responseInfo, it.adUnitName)
            }
        }
        Logger2.debug("MultiMediation:", "adRevenueReceived value:" + adValue.valueMicros + " " + adValue.currencyCode)
        // Dividing by one million turns micros into currency units, e.g. valueMicros 2500 gives
        // 0.0025.
        admobAds.onRevenuePaid(adValue.valueMicros.toDouble() / 1000000, adData(responseInfo), adUnitName)
    }

    /**
     * Source name and instance id are null when no adapter response was loaded, and a null
     * responseInfo gives a default AdSourceInfo.
     */
    private fun adData(responseInfo: ResponseInfo?): AdSourceInfo = if (responseInfo != null) {
        AdSourceInfo(
            responseInfo.loadedAdapterResponseInfo?.adSourceName,
            responseInfo.responseId,
            responseInfo.loadedAdapterResponseInfo?.adSourceInstanceId
        )
    } else {
        AdSourceInfo()
    }
}
