package mediation.adapters

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Routes [FullScreenContentCallback] lifecycle events to the listeners held by [ads].
 *
 * Event mapping (kind `0` / any other kind):
 * - [onAdClicked]: `onInterstitialClicked` / `onRewardedClicked`.
 * - [onAdDismissedFullScreenContent]: `onInterstitialHidden` / `onRewardedEarned` (when a
 *   reward was earned) followed by `onRewardedHidden`.
 * - [onAdShowedFullScreenContent]: no-op.
 * - [onAdFailedToShowFullScreenContent]: `onInterstitialDisplayFailed` / `onRewardedDisplayFailed`.
 * - [onAdImpression]: `onInterstitialDisplayed` / `onRewardedDisplayed`.
 *
 * @param ads [AdMobMediationAdapter] whose listeners receive the events.
 * @param placementId Identifies the ad placement this callback is attached to.
 * @param kind Selects the listener the events are routed to.
 */
public class AdFullScreenCallback(
    private val ads: AdMobMediationAdapter,
    placementId: String,
    private val kind: Int,
) : FullScreenContentCallback() {

    // region Click events

    /**
     * Fires when the user taps the ad creative.
     */
    override fun onAdClicked()
     {
        // A null listener drops the event without any fallback.
        when (kind) {
            0 -> ads.interstitialListener?.onInterstitialClicked()
            else -> ads.rewardedListener?.onRewardedClicked()
        }
    }
    // endregion

    // region Dismiss events

    /**
     * Fires when the full-screen ad has been dismissed by the user.
     *
     * For kinds other than `0`, a reward earned beforehand is reported before the hidden event.
     */
    override fun onAdDismissedFullScreenContent()
     {
        when (kind) {
            0 -> ads.interstitialListener?.onInterstitialHidden()
            else -> {
                // rewardEarned is read at dismissal and not reset here, so it must be set before
                // the ad closes for the earned event to be sent.
                if (ads.rewardEarned) {
                    ads.rewardedListener?.onRewardedEarned()
                }
                ads.rewardedListener?.onRewardedHidden()
            }
        }
    }
    // endregion

    // region Show events

    /**
     * Fires when the ad has been displayed to the user; no-op.
     */
    override fun onAdShowedFullScreenContent() {
    }

    /**
     * Fires when the ad impression has been recorded.
     *
     * Forwards the adapter's extras, as a map of key to string value, to the listener.
     */
    override fun onAdImpression()
     {
        // Null extras give a null map. Bundle.getString returns null for a missing or non-String
        // value, which maps to an empty string: {"a"="x", "b"=3} becomes {"a"="x", "b"=""}.
        val map = ads.extras?.let { extras -> extras.keySet().associateWith { extras.getString(it) ?: "" } }
        when (kind) {
            0 -> ads.interstitialListener?.onInterstitialDisplayed(map)
            else -> ads.rewardedListener?.onRewardedDisplayed(map)
        }
    }
    // endregion

    // region Error events

    /**
     * Fires when the SDK fails to show the ad.
     *
     * @param adError [AdError] describing the reason the ad could not be displayed.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError)
     {
        when (kind) {
            // The SDK's own error code is passed through unchanged, unlike the fixed -5603 that
            // AdRunnable reports when no ad is loaded.
            0 -> ads.interstitialListener?.onInterstitialDisplayFailed(adError.code)
            else -> ads.rewardedListener?.onRewardedDisplayFailed(adError.code)
        }
    }
    // endregion
}
