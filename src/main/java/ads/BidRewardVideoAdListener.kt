/*
 * Wraps a load listener for an MBridge bid rewarded-video handler. On success it caches the
 * handler with CrackleSspManager as a Rewarded ad, reports ecpm / 1000 through onPaidEvent, and
 * then forwards the load with the constructor's ecpm. On failure it resets the shared rewarded
 * flag and clears the handler's video cache before passing the error on.
 */
package ads

import android.content.Context
import app.functions.OneArgFunction
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat as AdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class BidRewardVideoAdListener(
    val videoHandler: MBBidRewardVideoHandler,
    val listener: CrackleAdListener,
    val ecpm: Double,
    val context: Context,
    val placementConfig: MBridgeSsp,
    val defaultPrice: Int,
    val adUnitId: String,
    val onPaidEvent: Function1<Any?, Any?>
) : CrackleAdListener {
    override fun onAdFailedToLoad(adsError: AdsError) {
        // Reset first, so the shared flag is already false by the time the wrapped listener
        // handles the failure.
        LoadState.rewardedActive.set(false)
        videoHandler.clearVideoCache()
        listener.onAdFailedToLoad(adsError)
    }

    /**
     * The value argument is ignored. The fixed ecpm is what gets cached and reported; for example,
     * an ecpm of 2.5 sends 0.0025 to onPaidEvent.
     */
    override fun onAdLoaded(value: Double) {
        val crackleAd =
            CrackleAd(
                eCpm = ecpm,
                height = 0,
                width = 0
            )
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "5",
            AdFormat.Rewarded,
            videoHandler,
            if (defaultPrice <= 0) 230 else defaultPrice,
            adUnitId,
            crackleAd
        )
        onPaidEvent.invoke((ecpm / 1000))
        listener.onAdLoaded(ecpm)
    }

    override fun onAdFailedToShow(adsError: AdsError) {

    }

    override fun onAdDisplayed() {

    }

    override fun onAdDismissed() {

    }

    override fun onAdClicked() {

    }
}
