/*
 * Forwards Fyber banner view events to the adapter's banner listener, and skips any call when that
 * listener is null. An impression with a non-empty creative id first replaces adapter.serverExtras
 * with a one-entry bundle, then reports the banner as displayed. Clicks and display errors go to
 * their own callbacks, and the remaining events do nothing.
 */
package mediation.adapters

import android.os.Bundle
import android.text.TextUtils
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import errors.ErrorReporter

// Banner -->  Implementation for banner ad event listeners
class FyberBannerAdListener(adapter: FyberAdapter) : InneractiveAdViewEventsListenerWithImpressionData {
    @JvmField
    val adapter: FyberAdapter = adapter
    override fun onAdImpression(adSpot: InneractiveAdSpot) {
        // unused ad event listener
    }

    /**
     * If building the bundle or calling the listener throws, the exception is reported and does
     * not reach the SDK's callback.
     */
    override fun onAdImpression(adSpot: InneractiveAdSpot, impressionData: ImpressionData) {
        try {
            val creativeId = impressionData.creativeId
            // A null or empty creative id keeps the previous serverExtras rather than clearing it.
            if (!TextUtils.isEmpty(creativeId)) {
                val bundle = Bundle(1)
                bundle.putString("creative_id", creativeId)
                adapter.serverExtras = bundle
            }

            val listener = adapter.bannerListener
            listener?.onBannerDisplayed()
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot) {
        val listener = adapter.bannerListener
        listener?.onBannerClicked()
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
        // unused ad event listener
    }

    /**
     * The SDK's error detail is not used; the listener always receives the fixed code -5603.
     */
    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot,
        error: InneractiveUnitController.AdDisplayError
    ) {
        val listener = adapter.bannerListener
        listener?.onBannerDisplayFailed(-5603)
    }

    override fun onAdExpanded(adSpot: InneractiveAdSpot) {
        // unused ad event listener
    }

    override fun onAdResized(adSpot: InneractiveAdSpot) {
        // unused ad event listener
    }

    override fun onAdCollapsed(adSpot: InneractiveAdSpot) {
        // unused ad event listener
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
        // unused ad event listener
    }
}
