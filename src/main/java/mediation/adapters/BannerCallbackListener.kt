/*
 * Forwards Chartboost banner callbacks to the owning ChartboostAdapter's bannerListener, and each
 * event is dropped when that listener is null. Clicks pass only without an error and show events
 * only on failure. A successful display is reported from the impression callback, after any
 * creative id has been stored in the adapter's extras.
 */
package mediation.adapters

import android.os.Bundle
import android.text.TextUtils
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import errors.ErrorReporter

class BannerCallbackListener(val adapter: ChartboostAdapter) : BannerCallback {

    override fun onAdClicked(event: ClickEvent, e: ClickError?) {
        // A click that carries a ClickError is dropped, not reported as a failure.
        if (e == null) {
            adapter.bannerListener?.onBannerClicked()
        }
    }

    override fun onAdRequestedToShow(event: ShowEvent) {
        // No-op
    }

    override fun onAdShown(event: ShowEvent, e: ShowError?) {
        // Successful shows are not reported here; onBannerDisplayed comes from
        // onImpressionRecorded.
        if (e != null) {
            adapter.bannerListener?.onBannerDisplayFailed(e.code.errorCode)
        }
    }

    override fun onAdLoaded(event: CacheEvent, e: CacheError?) {
        try {
            if (e != null) {
                adapter.bannerListener?.onBannerLoadFailed(
                    adapter.startTime,
                    event.ad.location,
                    ChartboostAdapter.errorMessage(adapter, e),
                    adapter.slot
                )
            } else {
                // The load time is recorded before onBannerLoaded runs. The failure call takes
                // startTime first, while this one takes slot first.
                adapter.recordLoadTime()
                adapter.bannerListener?.onBannerLoaded(
                    adapter.slot,
                    adapter.startTime,
                    event.ad.location
                )
            }
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        // A null or empty adID keeps the previous extras, and onBannerDisplayed still fires.
        if (!TextUtils.isEmpty(event.adID)) {
            adapter.extras = Bundle(1).apply {
                putString("creative_id", event.adID)
            }
        }
        adapter.bannerListener?.onBannerDisplayed()
    }
}
