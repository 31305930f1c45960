/*
 * Turns a Google Mobile Ads rewarded-ad load result into calls on the wrapped CrackleAdListener.
 * Both outcomes first pass the response info string to CrackleSspManager.applyRemoteConfig. A
 * failure becomes an AdsError with the same code and message. A loaded ad is cached as Rewarded,
 * given a paid-event listener tagged 5 that forwards to onPaidEvent, and then reported with the
 * constructor's ecpm.
 */
package ads

import android.content.Context
import app.functions.OneArgFunction
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat as AdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class CachingRewardedAdLoadCallback(
    val ecpm: Double,
    val defaultPrice: Int,
    val context: Context,
    val adUnitId: String,
    val onPaidEvent: Function1<Any?, Any?>,
    val listener: CrackleAdListener,
    val placementConfig: AdManagerSsp
) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        CrackleSspManager.applyRemoteConfig(context, loadAdError.responseInfo.toString())
        listener.onAdFailedToLoad(
            AdsError(
                code = loadAdError.code,
                message = loadAdError.message
            )
        )

    }

    override fun onAdLoaded(ad: RewardedAd) {
        CrackleSspManager.applyRemoteConfig(context, ad.responseInfo.toString())
        val crackleAd =
            CrackleAd(
                eCpm = ecpm,
                height = 0,
                width = 0
            )

        // A defaultPrice of zero or below is replaced by 230 when caching; for example, -1 caches
        // with 230, while 150 caches with 150.
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "3",
            AdFormat.Rewarded,
            ad,
            if (defaultPrice <= 0) 230 else defaultPrice,
            adUnitId,
            crackleAd
        )
        // Registered before listener.onAdLoaded, so the paid-event hook is in place before anyone
        // learns the ad is ready.
        ad.setOnPaidEventListener(PaidEventAndSuccessListener(5) { onPaidEvent.invoke(it) })
        listener.onAdLoaded(ecpm)

    }
}
