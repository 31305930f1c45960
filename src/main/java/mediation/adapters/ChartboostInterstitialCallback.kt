package mediation.adapters

import android.os.Bundle
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import errors.ErrorReporter

class ChartboostInterstitialCallback(val adapter: ChartboostAdapter)
    : InterstitialCallback {
    /*Invoked when caching the interstitial has finished, with an error if it failed*/
    override fun onAdLoaded(
        cacheEvent: CacheEvent,
        cacheError: CacheError?
    ) {
        // A throw from the listener or from errorMessage is reported here and does not propagate
        // back to the SDK callback.
        try {
            if (cacheError != null) {
                adapter.interstitialListener?.onInterstitialLoadFailed(
                    adapter.startTime,
                    cacheEvent.ad.location,
                    ChartboostAdapter.errorMessage(adapter, cacheError),
                    adapter.slot
                )
            } else {
                // Only a successful cache updates loadTime. A failed cache leaves the previous
                // value in place.
                adapter.recordLoadTime()
                adapter.interstitialListener?.onInterstitialLoaded(
                    adapter.slot,
                    adapter.startTime,
                    cacheEvent.ad.location
                )
            }
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
        }
    }

    /*Invoked when showing the interstitial has been requested*/
    override fun onAdRequestedToShow(showEvent: ShowEvent) {
    }

    /*Invoked after an attempt to show the interstitial, with an error if it failed*/
    override fun onAdShown(showEvent: ShowEvent, showError: ShowError?) {
        if (showError != null) {
            // Only failures are forwarded here; a successful display is reported from
            // onImpressionRecorded.
            adapter.interstitialListener?.onInterstitialDisplayFailed(showError.code.errorCode)
        }
    }

    /*Invoked when an impression has been recorded for an interstitial*/
    override fun onImpressionRecorded(impressionEvent: ImpressionEvent) {
        // A non-empty ad ID replaces extras with a one-entry bundle under "creative_id". A null or
        // empty ID keeps whatever extras already held.
        if (!impressionEvent.adID.isNullOrEmpty()) {
            adapter.extras = Bundle(1).apply {
                putString("creative_id", impressionEvent.adID)
            }
        }

        val bundle = adapter.extras
        // This is null when extras was never set, so the listener gets null rather than an empty
        // map. A value that is not a string maps to "".
        val map = bundle?.keySet()?.associateWith { key -> bundle.getString(key) ?: "" }
        adapter.interstitialListener?.onInterstitialDisplayed(map)
    }

    /*Invoked when an interstitial has been clicked by the user*/
    override fun onAdClicked(clickEvent: ClickEvent, clickError: ClickError?) {
        // Clicks that arrive with an error are dropped.
        if (clickError == null) {
            adapter.interstitialListener?.onInterstitialClicked()
        }
    }

    /*Invoked when an interstitial is dismissed*/
    override fun onAdDismiss(dismissEvent: DismissEvent) {
        adapter.interstitialListener?.onInterstitialHidden()
    }
}
