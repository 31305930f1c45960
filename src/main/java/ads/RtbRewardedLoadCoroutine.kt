/*
 * Stores a loaded RTB rewarded ad in CrackleSspManager's cache under its cpm, then reports that
 * cpm to the bidding callback divided by 1000 and to the listener unchanged.
 */
package ads

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.data.AdDataRewarded

/**
 * RTB rewarded ad load coroutine.
 */

suspend fun CoroutineScope.run(
    rtbAdData: AdDataRewarded,
    context: Context,
    adShowState: CrackleRtbSspAdapter,
    ad: CrackleRtbRewardedAd,
    placementId: Int,
    payload: String,
    onSdkBiddingListener: (Double) -> Unit,
    listener2: CrackleAdListener
) {
    val cpm = rtbAdData.cpm
    val crackleAd = CrackleAd(cpm, 0, 0)
    // Caching happens before either callback, so the ad is already in the cache when onAdLoaded
    // runs. The cache receives the application context, not the context that was passed in.
    CrackleSspManager.cacheAd(
        context.applicationContext,
        "10",
        CrackleAdFormat.Rewarded2,
        ad,
        // a non-positive value falls back to 230
        if (placementId <= 0) 230 else placementId,
        payload,
        crackleAd
    )
    // With cpm 2500.0, onSdkBiddingListener receives 2.5 while onAdLoaded below receives 2500.0.
    onSdkBiddingListener(cpm / 1000.0)
    listener2.onAdLoaded(cpm)
}
