/*
 * Connects one rewarded ad's bid results and playback callbacks to the publisher listener and to
 * tracking-URL pings. A successful bid starts loadRtbRewarded on an IO coroutine, and a bid
 * failure becomes a load failure carrying the failure's code and message. Each playback event
 * picks the VAST tracking entries whose key equals the event name, flattens their URL lists and
 * passes them to fireTrackingUrls. State is shared with the ad object (listener, vastAd,
 * bidResponse, ready, activityRef) and with ShowRewarded.listener, which close and error paths
 * reset.
 */
package ads.loading

import app.error.BidError as BidFailure
import app.ad.support.AdCallback
import app.listener.BidListener as VastTrackingListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracking.fireClickUrls
import tracking.fireErrorUrls
import tracking.fireImpressionUrls
import tracking.fireTrackingUrls
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.renmevel.data.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

/**
 * Implements both the bid listener and the ad callback, so a single instance serves the loading
 * and the showing of the same ad.
 */
class RewardedAdEventHandler(val ad: CrackleRtbRewardedAd) : VastTrackingListener,
    AdCallback {

    /**
     * Handles display-time error codes; any Throwable is swallowed so that a failing tracker or
     * listener does not propagate into the caller.
     */
    override fun onError(code: Int) {
        try {
            // Code 1 only releases the activity; the listener is not notified.
            if (code == 1) {
                ad.activityRef?.clear()
                ad.activityRef = null
                ShowRewarded.listener = null
            } else {
                // For every code other than 1, the VAST error URLs receive the numeric code, the
                // publisher is told the display failed, and ready is cleared before the activity
                // and ShowRewarded.listener are released.
                ad.vastAd?.errorUrls?.let { fireErrorUrls(code, it) }
                ad.listener?.onAdFailedToDisplay()
                ad.ready = false
                ad.activityRef?.clear()
                ad.activityRef = null
                ShowRewarded.listener = null
            }
        } catch (ignored: Throwable) {

        }
    }

    override fun onResume() {
        try {
            // A null vastAd, trackingEvents or events map skips the call; a map without a "resume"
            // key yields an empty list, which is still passed to fireTrackingUrls.
            ad.vastAd?.trackingEvents?.events?.
            filterKeys { it == "resume" }
                ?.flatMap { it.value }
                ?.let {
                    fireTrackingUrls(it)
                }
        } catch (ignored: Throwable) {
        }
    }

    override fun onBid(response: BidResponse) {
        try {
            // Loading runs in a new IO scope and receives this handler's ad together with the raw
            // response.
            CoroutineScope(Dispatchers.IO).launch { loadRtbRewarded(ad, response) }
        } catch (throwable: Throwable) {
            // If starting the load throws, the publisher gets a load failure with code 100.
            ad.listener?.onAdLoadFailed(
                AdError(
                    100,
                    "Vast parsing failed ."
                )
            )
        }
    }

    /**
     * Keeps the bid failure's own code and embeds its message; unlike the other callbacks, this
     * body has no try/catch.
     */
    override fun onError(failure: BidFailure) {
        ad.listener?.onAdLoadFailed(
            AdError(
                failure.code,
                "Bid failed : ${failure.message}"
            )
        )
    }

    override fun onMute() {
        try {
            ad.vastAd?.trackingEvents?.events?.
            filterKeys { it == "mute" }
                ?.flatMap { it.value }
                ?.let {
                    fireTrackingUrls(it)
                }
        } catch (ignored: Throwable) {
        }
    }

    override fun onCloseLinear() {
        try {
            // Dismissal is reported before the closeLinear trackers fire, and ready and the
            // activity reference are cleared afterward. ShowRewarded.listener is not cleared on
            // this path, unlike in onError.
            ad.listener?.onAdDismissed()
            ad.vastAd?.trackingEvents?.events?.
            filterKeys { it == "closeLinear" }
                ?.flatMap { it.value }
                ?.let {
                    fireTrackingUrls(it)
                }
            ad.ready = false
            ad.activityRef?.clear()
            ad.activityRef = null
        } catch (ignored: Throwable) {
        }
    }

    override fun onMidpoint() {
        try {
            ad.vastAd?.trackingEvents?.events?.
            filterKeys { it == "midpoint" }
                ?.flatMap { it.value }
                ?.let {
                    fireTrackingUrls(it)
                }
        } catch (ignored: Throwable) {
        }
    }

    override fun onComplete() {
        try {
            // The reward is granted on completion, before the complete trackers fire, and its
            // contents do not depend on the bid response.
            ad.listener?.onUserRewarded(CrackleReward(1, "crackle-reward"))
            ad.vastAd?.trackingEvents?.events?.
            filterKeys { it == "complete" }
                ?.flatMap { it.value }
                ?.let {
                    fireTrackingUrls(it)
                }
        } catch (ignored: Throwable) {
        }
    }

    override fun onFirstQuartile() {
        try {
            ad.vastAd?.trackingEvents?.events?.
            filterKeys { it == "firstQuartile" }
                ?.flatMap { it.value }
                ?.let {
                    fireTrackingUrls(it)
                }
        } catch (ignored: Throwable) {
        }
    }

    override fun onThirdQuartile() {
        try {
            ad.vastAd?.trackingEvents?.events?.
            filterKeys { it == "thirdQuartile" }
                ?.flatMap { it.value }
                ?.let {
                    fireTrackingUrls(it)
                }
        } catch (ignored: Throwable) {
        }

    }

    override fun onUnmute() {
        try {
            ad.vastAd?.trackingEvents?.events?.
            filterKeys { it == "unMute" }
                ?.flatMap { it.value }
                ?.let {
                    fireTrackingUrls(it)
                }
        } catch (ignored: Throwable) {
        }
    }

    override fun onSkip() {
        try {
            ad.vastAd?.trackingEvents?.events?.
            filterKeys { it == "skip" }
                ?.flatMap { it.value }
                ?.let {
                    fireTrackingUrls(it)
                }
        } catch (ignored: Throwable) {
        }
    }

    override fun onPause() {
        try {
            ad.vastAd?.trackingEvents?.events?.
            filterKeys { it == "pause" }
                ?.flatMap { it.value }
                ?.let {
                    fireTrackingUrls(it)
                }
        } catch (ignored: Throwable) {
        }
    }

    override fun onAdClicked() {
        try {
            val clickTracker = ad.bidResponse?.clickTracker
            // The bid-response click tracker is sent on its own IO coroutine, so the listener call
            // and the VAST click URLs do not wait for it. A null clickTracker is still handed to
            // TrackerSendTask.
            CoroutineScope(Dispatchers.IO).launch { TrackerSendTask(1, clickTracker).run() }
            ad.listener?.onAdClicked()
            ad.vastAd?.let { fireClickUrls(it.clickUrls) }
        } catch (ignored: Throwable) {
        }
    }

    override fun onAdDisplayed() {
        try {
            // Display maps to the VAST "start" event, which fires after the publisher callback.
            ad.listener?.onAdDisplayed()
            ad.vastAd?.trackingEvents?.events?.
            filterKeys { it == "start" }
                ?.flatMap { it.value }
                ?.let {
                    fireTrackingUrls(it)
                }
        } catch (ignored: Throwable) {
        }
    }

    override fun onAdImpression() {
        try {
            val impressionTracker = ad.bidResponse?.impressionTracker
            // Follows the click path: the bid-response tracker is sent in the background, then the
            // listener is called, then the VAST impression URLs are fired.
            CoroutineScope(Dispatchers.IO).launch { TrackerSendTask(1, impressionTracker).run() }
            ad.listener?.onAdImpression()
            ad.vastAd?.let { fireImpressionUrls(it.impressionUrls) }
        } catch (ignored: Throwable) {
        }
    }
}
