/*
 * Receives the result of one Fyber full-screen ad request and relays it to a CrackleAdListener. On
 * failure the spot is destroyed and the error is passed on. On success the spot is cached with
 * CrackleSspManager under source key "6" with the caller's format (Interstitial2 unless given),
 * and the listener gets the bid cpm.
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
 * Full-ad variant. Width and height are reported as zero, and the adapter tag is CrackleAdFormat.Interstitial2
 * (CrackleAdFormat.AppOpen for the app-open mode of InneractiveFullscreenInvoker).
 */
class FyberAdListener(
    val cpm: Double,
    val context: Context,
    val dpHelper: CrackleSspAdapter,
    val adSpot: InneractiveAdSpot,
    val timeout: Int,
    val placementId: String,
    val listener: CrackleAdListener,
    val format: CrackleAdFormat = CrackleAdFormat.Interstitial2
) : InneractiveAdSpot.RequestListener {

    override fun onInneractiveFailedAdRequest(
        inneractiveAdSpot: InneractiveAdSpot,
        inneractiveErrorCode: InneractiveErrorCode
    ) {
        adSpot.destroy()
        // The error code's ordinal becomes the AdsError code and its name becomes the message.
        val adsError = AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name)
        listener.onAdFailedToLoad(adsError)
    }

    override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
        val crackleAd = CrackleAd(
            eCpm = cpm,
            width = 0,
            height = 0
        )
        // A timeout of zero or less falls back to 230, so timeout 0 caches with 230 and timeout 90
        // with 90.
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "6",
            format,
            adSpot,
            if (timeout <= 0) 230 else timeout,
            placementId,
            crackleAd
        )
        // Reports the cpm supplied by the caller, not a value read from the loaded spot.
        listener.onAdLoaded(cpm)
    }
}
