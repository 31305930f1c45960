/*
 * Tells a banner's listener about an impression or a click, then sends the matching tracker URL
 * from the bid response through HttpRetryCheck on the IO dispatcher. Every step sits inside one
 * try, so run() never throws to its caller.
 */
package ads.loading

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import app.ad.support.HttpRetryCheck
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView

class BannerTrackingTask(
    private val adView: CrackleRtbBannerView,
    private val type: Int
) {
    suspend fun run() {
        try {
            // Type 0 means impression; any other value, including negatives, is handled as a
            // click.
            if (type == 0) {
                adView.listener?.onAdImpression()
                val trackingUrl = adView.bidResponse?.impressionTracker
                // A null or empty tracker skips the request, but the listener has already been
                // told.
                if (!trackingUrl.isNullOrEmpty()) {
                    val resultMsg = Ref.IntRef()
                    // withContext suspends run() until the request returns, so the tracker has
                    // been sent by the time a caller's await of run() completes.
                    withContext(Dispatchers.IO) {
                        HttpRetryCheck(trackingUrl, resultMsg, 2).invoke()
                    }
                }
            } else {
                adView.listener?.onAdClicked()
                val trackingUrl = adView.bidResponse?.clickTracker
                if (!trackingUrl.isNullOrEmpty()) {
                    val resultMsg = Ref.IntRef()
                    withContext(Dispatchers.IO) {
                        HttpRetryCheck(trackingUrl, resultMsg, 2).invoke()
                    }
                }
            }
        } catch (_: Throwable) {
        }
    }
}
