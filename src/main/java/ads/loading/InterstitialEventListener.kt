/*
 * Connects an interstitial's bid and playback callbacks to its CrackleRtbInterstitialAd. A bid
 * response starts loadRtbInterstitial on a new IO coroutine. Playback events fire the VAST
 * tracking URLs stored under the matching event key. Impressions and clicks go to the ad's
 * listener, the bid-response tracker and the VAST URLs. The display-error and close paths set
 * ad.ready to false, drop the activity reference and clear the shared ShowInterstitial.listener.
 * Most callbacks swallow any throwable.
 */
package ads.loading

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listener.BidListener as AdEventSink
import app.error.BidError as BidFailure
import tracking.fireErrors
import tracking.fireEvents
import tracking.fireClicks
import tracking.fireImpressions
import app.ad.support.InterstitialErrorListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.renmevel.data.response.BidResponse
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

class InterstitialEventListener(
    @JvmField val ad: CrackleRtbInterstitialAd
): AdEventSink, InterstitialErrorListener {
    /**
     * Kind 1 only drops the activity reference and the shared listener, with no error tracking, no
     * listener call and no change to ready. Any other kind fires the VAST error URLs with that
     * kind, reports a failed display and marks the ad not ready.
     */
    override fun onError(kind: Int) {
        try {
            if (kind == 1) {
                ad.activityRef?.clear()
                ad.activityRef = null
                ShowInterstitial.listener = null
                return
            }
            ad.vastAd?.errorUrls?.let {
                fireErrors(kind, it)
            }
            ad.listener?.onAdFailedToDisplay()
            ad.ready = false
            ad.activityRef?.clear()
            ad.activityRef = null
            ShowInterstitial.listener = null
        } catch (_: Throwable) {
        }
    }

    override fun onBid(response: BidResponse) {
        try {
            // launch returns at once, so failures inside loadRtbInterstitial never reach this
            // catch; it only sees errors raised while starting the coroutine.
            CoroutineScope(Dispatchers.IO).launch { loadRtbInterstitial(ad, response) }
        } catch (_: Throwable) {
            ad.vastAd?.errorUrls?.let {
                // The same code, 100, goes to both the VAST error URLs and the AdError.
                fireErrors(100, it)
            }
            ad.listener?.onAdLoadFailed(AdError(100, "Vast parsing failed ."))
        }
    }

    override fun onAdMuted() {
        try {
            // filterKeys keeps only the "mute" entry and flatMap turns it into one list of URLs.
            // If the key is missing, fireEvents receives an empty list. The other playback
            // callbacks below follow this pattern with their own keys.
            ad.vastAd?.vastAd?.trackingEvents?.let { eventMap ->
                fireEvents(eventMap.filterKeys { key ->
                    key == "mute"
                }.flatMap { it.value })
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * This callback has no try, so an exception from the ad listener reaches the caller.
     * reason.code becomes the AdError code.
     */
    override fun onError(reason: BidFailure) {
        ad.listener?.onAdLoadFailed(AdError(reason.code, "Bid failed : ${reason.message}"))
    }

    override fun onAdResumed() {
        try {
            ad.vastAd?.vastAd?.trackingEvents?.let { eventMap ->
                fireEvents(eventMap.filterKeys { key ->
                    key == "resume"
                }.flatMap { it.value })
            }
        } catch (_: Throwable) {
        }
    }

    override fun onAdClosed() {
        try {
            // Everything shares one try. If the listener throws here, the closeLinear trackers and
            // the state reset below are skipped.
            ad.listener?.onAdDismissed()
            ad.vastAd?.vastAd?.trackingEvents?.let { eventMap ->
                fireEvents(eventMap.filterKeys { key ->
                    key == "closeLinear"
                }.flatMap { it.value })
            }
            ad.ready = false
            ad.activityRef?.clear()
            ad.activityRef = null
            ShowInterstitial.listener = null
        } catch (_: Throwable) {
        }
    }

    override fun onMidpoint() {
        try {
            ad.vastAd?.vastAd?.trackingEvents?.let { eventMap ->
                fireEvents(eventMap.filterKeys { key ->
                    key == "midpoint"
                }.flatMap { it.value })
            }
        } catch (_: Throwable) {
        }
    }

    override fun onComplete() {
        try {
            ad.vastAd?.vastAd?.trackingEvents?.let { eventMap ->
                fireEvents(eventMap.filterKeys { key ->
                    key == "complete"
                }.flatMap { it.value })
            }
        } catch (_: Throwable) {
        }
    }

    override fun onFirstQuartile() {
        try {
            ad.vastAd?.vastAd?.trackingEvents?.let { eventMap ->
                fireEvents(eventMap.filterKeys { key ->
                    key == "firstQuartile"
                }.flatMap { it.value })
            }
        } catch (_: Throwable) {
        }
    }

    override fun onThirdQuartile() {
        try {
            ad.vastAd?.vastAd?.trackingEvents?.let { eventMap ->
                fireEvents(eventMap.filterKeys { key ->
                    key == "thirdQuartile"
                }.flatMap { it.value })
            }
        } catch (_: Throwable) {
        }
    }

    override fun onUnmute() {
        try {
            ad.vastAd?.vastAd?.trackingEvents?.let { eventMap ->
                fireEvents(eventMap.filterKeys { key ->
                    key == "unMute"
                }.flatMap { it.value })
            }
        } catch (_: Throwable) {
        }
    }

    override fun onSkip() {
        try {
            ad.vastAd?.vastAd?.trackingEvents?.let { eventMap ->
                fireEvents(eventMap.filterKeys { key ->
                    key == "skip"
                }.flatMap { it.value })
            }
        } catch (_: Throwable) {
        }
    }

    override fun onPause() {
        try {
            ad.vastAd?.vastAd?.trackingEvents?.let { eventMap ->
                fireEvents(eventMap.filterKeys { key ->
                    key == "pause"
                }.flatMap { it.value })
            }
        } catch (_: Throwable) {
        }
    }

    override fun onAdClicked() {
        try {
            // let is called without a safe call, so it runs even when bidResponse or clickTracker
            // is null. TrackerSendTask then skips a null or empty URL.
            ad.bidResponse?.clickTracker.let {
                // Each call makes a new CoroutineScope that is tied to no lifecycle. The send
                // finishes after this method returns, so the listener call below may happen first.
                CoroutineScope(Dispatchers.IO).launch {
                    TrackerSendTask(0, it).run()
                }
            }
            ad.listener?.onAdClicked()
            ad.vastAd?.let {
                fireClicks(it.clickUrls)
            }
        } catch (_: Throwable) {
        }
    }

    override fun onAdDisplayed() {
        try {
            ad.listener?.onAdDisplayed()
            // Displaying the ad fires the VAST "start" trackers after the listener is told.
            ad.vastAd?.vastAd?.trackingEvents?.let { eventMap ->
                fireEvents(eventMap.filterKeys { key ->
                    key == "start"
                }.flatMap { it.value })
            }
        } catch (_: Throwable) {

        }
    }

    override fun onAdImpression() {
        try {
            // This works like onAdClicked but sends the impression tracker, also with kind 0.
            ad.bidResponse?.impressionTracker.let {
                CoroutineScope(Dispatchers.IO).launch {
                    TrackerSendTask(0, it).run()
                }
            }
            ad.listener?.onAdImpression()
            ad.vastAd?.let {
                fireImpressions(it.impressionUrls)
            }
        } catch (_: Throwable) {
        }
    }

}
