/*
 * Relays the result of a Fyber rewarded ad request to a CrackleAdListener. On failure the spot is
 * destroyed and the error code is forwarded. On success the spot is cached as Rewarded2 under
 * source key "6", and the listener gets the caller's cpm.
 */
package ads

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * Same as FyberAdListener except the adapter tag is CrackleAdFormat.Rewarded2. Width and height are zero because
 * there is no view to measure.
 */
class FyberRewardedAdListener(
    val cpm: Double,
    val context: Context,
    val dpHelper: CrackleSspAdapter,
    val adSpot: InneractiveAdSpot,
    val timeout: Int,
    val placementId: String,
    val listener: CrackleAdListener
) : InneractiveAdSpot.RequestListener {

    override fun onInneractiveFailedAdRequest(
        inneractiveAdSpot: InneractiveAdSpot,
        inneractiveErrorCode: InneractiveErrorCode
    ) {
        // The spot is destroyed before the listener hears of the failure.
        adSpot.destroy()
        val adsError = AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name)
        listener.onAdFailedToLoad(adsError)
    }

    override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
        val crackleAd = CrackleAd(
            eCpm = cpm,
            width = 0,
            height = 0
        )
        // A timeout of zero or less becomes 230, so timeout -1 caches with 230 and timeout 120
        // with 120.
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "6",
            CrackleAdFormat.Rewarded2,
            adSpot,
            if (timeout <= 0) 230 else timeout,
            placementId,
            crackleAd
        )
        listener.onAdLoaded(cpm)
    }

}
