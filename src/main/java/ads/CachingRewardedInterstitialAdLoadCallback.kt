/*
 * Converts a Google Mobile Ads rewarded-interstitial load result into calls on the wrapped
 * CrackleAdListener. The loaded ad is stored through CrackleSspManager.cacheAd, and the load is
 * reported with a fixed ecpm rather than any value read from the ad.
 */
package ads

import android.content.Context
import app.functions.OneArgFunction
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat as AdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * Same flow as CachingRewardedAdLoadCallback, but the ad is cached as AdFormat.RI and paid events are tagged 6
 * instead of 5.
 */
class CachingRewardedInterstitialAdLoadCallback(
    val ecpm: Double,
    val defaultPrice: Int,
    val context: Context,
    val adUnitId: String,
    val onPaidEvent: Function1<Any?, Any?>,
    val listener: CrackleAdListener,
    val placementConfig: AdManagerSsp
) : RewardedInterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Called before the listener is notified. The response info string is passed even though
        // loading failed.
        CrackleSspManager.applyRemoteConfig(context, loadAdError.responseInfo.toString())
        // Code and message are copied unchanged from the LoadAdError into the AdsError.
        listener.onAdFailedToLoad(
            AdsError(
                code = loadAdError.code,
                message = loadAdError.message
            )
        )
    }

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        CrackleSspManager.applyRemoteConfig(context, ad.responseInfo.toString())
        val crackleAd =
            CrackleAd(
                eCpm = ecpm,
                height = 0,
                width = 0
            )
        // The same "3" argument and 230 price fallback as the rewarded callback; only the format
        // argument differs, e.g. a defaultPrice of 0 caches with 230.
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "3",
            AdFormat.RI,
            ad,
            if (defaultPrice <= 0) 230 else defaultPrice,
            adUnitId,
            crackleAd
        )
        ad.setOnPaidEventListener(PaidEventAndSuccessListener(6) { onPaidEvent.invoke(it) })
        // Notified last, after caching and paid-event setup, with the ecpm given to the
        // constructor.
        listener.onAdLoaded(ecpm)
    }
}
