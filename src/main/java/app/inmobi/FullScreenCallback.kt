/*
 * Forwards the full-screen events of one loaded ad to the AdBridge, tagged with the holder's
 * request id and the placement. A type of 1 means interstitial and every other value is treated as
 * rewarded; the load callbacks pass 1 or 3. Clicks and show failures go straight to the bridge,
 * and dismissal is handed to AdDismissedLambda on an IO coroutine. Impressions and successful
 * shows are only logged.
 */
package app.inmobi

import app.ads.MediationErrorHandler
import app.download.CoroutineLauncher
import app.download.Logger2
import app.mediation3.AdBridge
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlinx.coroutines.CoroutineScope

// ── Full-Screen Display Callbacks ─────────────────────────────────────────────

class FullScreenCallback(
    private val type: Int,
    private val adHolder: AdmobNetwork,
    private val callback: AdBridge,
    private val placement: String,
) : FullScreenContentCallback() {

    override fun onAdClicked() {
        val typeLabel = if (type == 1) "interstitial" else "rewarded"
        Logger2.debug("DalvaVel:", "PbAdmob: $typeLabel: onAdClicked: ad clicked for placement: $placement")
        callback.onAdClicked2(adHolder.getRequestId(), placement)
    }

    override fun onAdDismissedFullScreenContent() {
        // AdDismissedLambda is cast to a suspend CoroutineScope lambda so launchIo can run it,
        // with MediationErrorHandler(24) passed along as launchIo's handler.
        @Suppress("UNCHECKED_CAST")
        CoroutineLauncher.launchIo(AdDismissedLambda(type, placement, adHolder, callback, null) as suspend CoroutineScope.() -> Unit, MediationErrorHandler(24))
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        val typeLabel = if (type == 1) "interstitial" else "rewarded"
        val code = error.code
        val msg = error.message
        Logger2.debug(
            "DalvaVel:",
            "PbAdmob: $typeLabel: onAdFailedToShowFullScreenContent: placement: $placement, errorCode: $code, errorMessage: $msg"
        )
        // The holder's ad of the failed kind is destroyed before the failure is reported to the
        // bridge.
        if (type == 1) adHolder.destroyInterstitialAd() else adHolder.destroyRewardedAd()
        callback.onAdDisplayFailed(adHolder.getRequestId(), placement, error.message)
    }

    override fun onAdImpression() {
        val typeLabel = if (type == 1) "interstitial" else "rewarded"
        Logger2.debug("DalvaVel:", "PbAdmob: $typeLabel: onAdImpression: ad impression recorded for placement: $placement")
    }

    override fun onAdShowedFullScreenContent() {
        val typeLabel = if (type == 1) "interstitial" else "rewarded"
        Logger2.debug("DalvaVel:", "PbAdmob: $typeLabel: onAdShowedFullScreenContent: ad shown successfully for placement: $placement")
    }
}
