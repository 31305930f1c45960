package ads.loading

import app.ad.support.AdCallback
import app.ad.support.InterstitialErrorListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialDirect
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedDirect
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded
import tech.jalvalor.cracklertbsdk.vast.VastData
import tracking.fireClicks
import tracking.fireErrors
import tracking.fireEvents
import tracking.fireImpressions

/**
 * What the VAST players tell a directly loaded ad ([CrackleRtbInterstitialDirect] or
 * [CrackleRtbRewardedDirect]): like the bid-loaded ads' listeners, each playback event fires the
 * VAST tracking URLs stored under its name and the ad's listener hears display, impression,
 * click, close and failure; a completed rewarded ad earns its reward. A direct ad has no bid, so
 * there are no bid trackers. Throwables are swallowed so tracking never breaks playback.
 */
class DirectAdEvents private constructor(private val interstitial: CrackleRtbInterstitialDirect?, private val rewarded: CrackleRtbRewardedDirect?) :
    InterstitialErrorListener, AdCallback {

    constructor(ad: CrackleRtbInterstitialDirect) : this(ad, null)

    constructor(ad: CrackleRtbRewardedDirect) : this(null, ad)

    private val vast: VastData? get() = interstitial?.vastAd ?: rewarded?.vastAd

    private fun track(event: String) {
        try {
            fireEvents(vast?.trackingEvents?.events?.filterKeys { it == event }?.flatMap { it.value })
        } catch (_: Throwable) {
        }
    }

    /** Drops the activity and the player's shared listener. */
    private fun release() {
        interstitial?.let { it.activityRef?.clear(); it.activityRef = null; ShowInterstitial.listener = null }
        rewarded?.let { it.activityRef?.clear(); it.activityRef = null; ShowRewarded.listener = null }
    }

    /** Code 1 only releases the player; any other code is a failure to display. */
    override fun onError(kind: Int) {
        try {
            if (kind != 1) {
                vast?.errorUrls?.let { fireErrors(kind, it) }
                interstitial?.listener?.onAdFailedToDisplay()
                rewarded?.listener?.onAdFailedToDisplay()
            }
            release()
        } catch (_: Throwable) {
        }
    }

    override fun onAdDisplayed() {
        try {
            interstitial?.listener?.onAdDisplayed()
            rewarded?.listener?.onAdDisplayed()
        } catch (_: Throwable) {
        }
        track("start")
    }

    override fun onAdImpression() {
        try {
            interstitial?.listener?.onAdImpression()
            rewarded?.listener?.onAdImpression()
            vast?.let { fireImpressions(it.impressionUrls) }
        } catch (_: Throwable) {
        }
    }

    override fun onAdClicked() {
        try {
            interstitial?.listener?.onAdClicked()
            rewarded?.listener?.onAdClicked()
            vast?.let { fireClicks(it.clickUrls) }
        } catch (_: Throwable) {
        }
    }

    override fun onFirstQuartile() = track("firstQuartile")

    override fun onMidpoint() = track("midpoint")

    override fun onThirdQuartile() = track("thirdQuartile")

    override fun onComplete() {
        try {
            rewarded?.listener?.onUserRewarded(CrackleReward(1, "crackle-reward"))
        } catch (_: Throwable) {
        }
        track("complete")
    }

    override fun onAdMuted() = track("mute")

    override fun onMute() = track("mute")

    override fun onUnmute() = track("unMute")

    override fun onPause() = track("pause")

    override fun onAdResumed() = track("resume")

    override fun onResume() = track("resume")

    override fun onSkip() = track("skip")

    override fun onAdClosed() = close()

    override fun onCloseLinear() = close()

    private fun close() {
        try {
            interstitial?.listener?.onAdDismissed()
            rewarded?.listener?.onAdDismissed()
        } catch (_: Throwable) {
        }
        track("closeLinear")
        release()
    }
}
