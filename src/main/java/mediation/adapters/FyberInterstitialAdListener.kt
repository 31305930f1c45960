/*
 * Forwards Fyber fullscreen interstitial events to the adapter's interstitial listener, and skips
 * any call when that listener is null. On impression, a non-empty creative id is first written
 * into adapter.serverExtras. Whatever serverExtras then holds is converted to a string map and
 * passed with the displayed callback. Clicks, display errors and dismissal map to the clicked,
 * display-failed and hidden callbacks.
 */
package mediation.adapters

import android.os.Bundle
import android.text.TextUtils
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import errors.ErrorReporter

// Interstitial --> Implementation for interstitial ad event listeners
class FyberInterstitialAdListener(adapter: FyberAdapter) :
    InneractiveFullscreenAdEventsListenerWithImpressionData {
    @JvmField
    val adapter: FyberAdapter = adapter
    override fun onAdImpression(adSpot: InneractiveAdSpot) {
        // unused listener method
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot, impressionData: ImpressionData) {
        try {
            val creativeId = impressionData.creativeId
            if (!TextUtils.isEmpty(creativeId)) {
                val bundle = Bundle(1)
                bundle.putString("creative_id", creativeId)
                adapter.serverExtras = bundle
            }

            // This read comes after the update above, so an impression without a creative id still
            // reports extras set earlier, or null if none were ever set.
            val serverExtras = adapter.serverExtras
            val extras: Map<String, String>?
            if (serverExtras != null) {
                // Each bundle key becomes one map entry, and a missing or non-string value becomes
                // "", e.g. a bundle with creative_id="abc" becomes {creative_id=abc}.
                extras = serverExtras.keySet().associateWith {
                    serverExtras.getString(it) ?: "" // Avoid possible null values
                }
            } else {
                extras = null
            }
            val listener = adapter.interstitialListener
            listener?.onInterstitialDisplayed(extras)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot) {
        val listener = adapter.interstitialListener
        listener?.onInterstitialClicked()
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
        // unused listener method
    }

    /**
     * Any SDK display error is reported as the fixed code -5603.
     */
    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot,
        error: InneractiveUnitController.AdDisplayError
    ) {
        val listener = adapter.interstitialListener
        listener?.onInterstitialDisplayFailed(-5603)
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
        // unused listener method
    }

    override fun onAdDismissed(adSpot: InneractiveAdSpot) {
        val listener = adapter.interstitialListener
        listener?.onInterstitialHidden()
    }
}
