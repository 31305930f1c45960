package tech.jalvalor.cracklertbsdk.listeners

import androidx.annotation.Keep
import tech.jalvalor.cracklertbsdk.data.AdDataRewarded
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.error.AdError

/**
 * Has the interstitial callbacks plus onUserRewarded, with AdDataRewarded passed on load. Only
 * onUserRewarded carries a CrackleReward; onAdDismissed and onAdHidden carry nothing. All nine
 * callbacks lack default bodies and must be overridden.
 */
@Keep
interface CrackleRtbRewardedAdListener {

    /** Notifies the listener that the ad received.
     * @param data Crackle RTB ad data received.*/
    @Keep
    fun onAdLoadSucceeded(data: AdDataRewarded)

    /** Notifies the listener that the ad failed to load ad.
     * @param error Crackle RTB ad error.*/
    @Keep
    fun onAdLoadFailed(error: AdError)

    /** Notifies the listener that the ad is being shown. */
    @Keep
    fun onAdDisplayed()

    /** Notifies the listener that the ad is hidden. */
    @Keep
    fun onAdHidden()

    /** Notifies the listener that the ad failed to be shown. */
    @Keep
    fun onAdFailedToDisplay()

    /** Notifies the listener that the ad is closed. */
    @Keep
    fun onAdDismissed()

    /** Notifies the listener that the user performed an action in the ad. */
    @Keep
    fun onAdClicked()

    /** Notifies the listener that an impression was recorded for the ad. */
    @Keep
    fun onAdImpression()

    /** Notifies the listener that the user earned a reward. */
    @Keep
    fun onUserRewarded(rwd: CrackleReward)
}
