/*
 * Forwards Fyber rewarded video events to the adapter's rewarded listener. Impressions are handled
 * as in the interstitial listener: a non-empty creative id replaces adapter.serverExtras, and the
 * current extras are converted to a string map for the displayed callback. On dismissal the reward
 * is reported before the hidden callback, and only while adapter.isLoaded is true.
 */
package mediation.adapters

import android.os.Bundle
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import errors.ErrorReporter

// Rewarded --> Implementation for rewarded video ad events listeners
class FyberRewardedListener(@JvmField val adapter: FyberAdapter) :
    InneractiveFullscreenAdEventsListenerWithImpressionData {

    override fun onAdImpression(adSpot: InneractiveAdSpot) {
        // unused listener method
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot, impressionData: ImpressionData) {
        try {
            // A null or empty creative id skips the bundle and keeps any earlier serverExtras.
            impressionData.creativeId?.takeIf { it.isNotEmpty() }?.let {
                Bundle(1).apply {
                    putString("creative_id", it)
                }.also {
                    adapter.serverExtras = it
                }
            }

            val serverExtras = adapter.serverExtras

            // Null serverExtras gives null extras, and null values inside the bundle become "".
            val extras = serverExtras?.let { bundle ->
                bundle.keySet().associateWith {
                    bundle.getString(it) ?: ""
                }
            }

            val listener = adapter.rewardedListener
            listener?.onRewardedDisplayed(extras)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot) {
        adapter.rewardedListener?.onRewardedClicked()
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
        // unused listener method
    }

    /**
     * The listener receives the fixed code -5603 whatever the SDK error is.
     */
    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot,
        error: InneractiveUnitController.AdDisplayError
    ) {
        val listener = adapter.rewardedListener
        listener?.onRewardedDisplayFailed(-5603)
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
        // unused listener method
    }

    override fun onAdDismissed(adSpot: InneractiveAdSpot) {
        // The earned callback comes before hidden. When isLoaded is false at dismissal, only
        // hidden is sent.
        if (adapter.isLoaded && adapter.rewardedListener != null) {
            adapter.rewardedListener!!.onRewardedEarned()
        }

        val listener = adapter.rewardedListener
        listener?.onRewardedHidden()
    }
}
