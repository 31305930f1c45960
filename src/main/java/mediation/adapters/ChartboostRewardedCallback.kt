package mediation.adapters

import android.os.Bundle
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import errors.ErrorReporter

class ChartboostRewardedCallback(val adapter: ChartboostAdapter) : RewardedCallback {

    /*Invoked when caching the rewarded ad has finished, with an error if it failed*/
    override fun onAdLoaded(cacheEvent: CacheEvent, error: CacheError?) {
        // A throw from the listener or from errorMessage is reported here and does not propagate
        // back to the SDK callback.
        try {
            if (error != null) {
                adapter.rewardedListener?.onRewardedLoadFailed(
                    adapter.startTime,
                    cacheEvent.ad.location,
                    ChartboostAdapter.errorMessage(adapter, error),
                    adapter.slot
                )
            } else {
                // Only a successful cache updates loadTime.
                adapter.recordLoadTime()
                adapter.rewardedListener?.onRewardedLoaded(
                    adapter.slot,
                    adapter.startTime,
                    cacheEvent.ad.location
                )
            }
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
        }
    }

    /*Invoked when a reward is earned by the user*/
    override fun onRewardEarned(rewardEvent: RewardEvent) {
        // This flag is only set here. Nothing is sent to the listener until the ad is dismissed.
        adapter.rewardEarned = true
    }

    /*Invoked when showing the rewarded ad has been requested*/
    override fun onAdRequestedToShow(showEvent: ShowEvent) {
    }

    /*Invoked after an attempt to show the rewarded ad, with an error if it failed*/
    override fun onAdShown(showEvent: ShowEvent, error: ShowError?) {
        if (error != null) {
            // Only failures are forwarded; a successful display is reported from
            // onImpressionRecorded.
            adapter.rewardedListener?.onRewardedDisplayFailed(error.code.errorCode)
        }
    }

    /*Invoked when an impression has been recorded for an rewarded ad*/
    override fun onImpressionRecorded(impressionEvent: ImpressionEvent) {
        // A non-empty ad ID replaces extras with a one-entry bundle under "creative_id". A null or
        // empty ID keeps the previous extras.
        if (!impressionEvent.adID.isNullOrEmpty()) {
            adapter.extras = Bundle(1).apply {
                putString("creative_id", impressionEvent.adID)
            }
        }

        val bundle = adapter.extras
        // This is null when extras was never set. A value that is not a string maps to "".
        val map = bundle?.keySet()?.associateWith { key -> bundle.getString(key) ?: "" }
        adapter.rewardedListener?.onRewardedDisplayed(map)
    }

    /*Invoked when the rewarded ad has been clicked by the user*/
    override fun onAdClicked(clickEvent: ClickEvent, error: ClickError?) {
        // Clicks that arrive with an error are dropped.
        if (error == null) {
            adapter.rewardedListener?.onRewardedClicked()
        }
    }

    /*Invoked when a rewarded ad is dismissed*/
    override fun onAdDismiss(dismissEvent: DismissEvent) {
        // The reward is forwarded at dismissal, before onRewardedHidden, and only if
        // onRewardEarned fired for this adapter.
        if (adapter.rewardEarned) {

            adapter.rewardedListener?.onRewardedEarned()
        }

        adapter.rewardedListener?.onRewardedHidden()
    }
}
