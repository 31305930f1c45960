/*
 * Handles the result of an Inneractive ad spot request. A failure destroys the spot and reports
 * the error. A success caches the spot as a rewarded interstitial with the given price and reports
 * that price unscaled.
 */
package ads

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat as AdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class SpotRequestListener(
    private val price: Double,
    private val context: Context,
    private val owner: CrackleSspAdapter,
    private val spot: InneractiveAdSpot,
    private val floor: Int,
    private val adUnitId: String,
    private val listener: CrackleAdListener,
) : InneractiveAdSpot.RequestListener {
    override fun onInneractiveFailedAdRequest(
        inneractiveAdSpot: InneractiveAdSpot,
        inneractiveErrorCode: InneractiveErrorCode
    ) {
        // The stored spot is destroyed, not the callback's parameter, before the failure is
        // reported.
        spot.destroy()
        // The error enum's ordinal serves as the error code and its name as the message.
        listener.onAdFailedToLoad(AdsError(inneractiveErrorCode.ordinal, "${inneractiveErrorCode.name}"))
    }

    override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
        val ad = CrackleAd(price, 0, 0)
        // The cache lifetime is floor when it is above 0, otherwise 230; for example, a floor of
        // -5 gives 230.
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "6",
            AdFormat.RewardedInterstitial,
            spot,
            if (floor <= 0) 230 else floor,
            adUnitId,
            ad
        )
        listener.onAdLoaded(price)
    }
}
