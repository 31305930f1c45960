package tech.jalvalor.cracklertbsdk.listeners

import androidx.annotation.Keep
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.error.AdError

/**
 * Like CrackleRtbRewardedAdListener, but without onAdHidden and with no data on load success. A
 * CrackleReward arrives only through onUserRewarded. All eight callbacks must be overridden.
 */
@Keep
interface CrackleRtbRewardedDirectAdListener {

    /** Notifies the listener that the ad received.*/
    @Keep
    fun onAdLoadSucceeded()

    /** Notifies the listener that the ad failed to load ad.
     * @param error Crackle RTB ad error.*/
    @Keep
    fun onAdLoadFailed(error: AdError)

    /** Notifies the listener that the ad is being shown. */
    @Keep
    fun onAdDisplayed()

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
