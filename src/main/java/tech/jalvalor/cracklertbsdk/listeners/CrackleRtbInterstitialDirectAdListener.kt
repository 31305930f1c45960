package tech.jalvalor.cracklertbsdk.listeners

import androidx.annotation.Keep
import tech.jalvalor.cracklertbsdk.error.AdError

/**
 * onAdLoadSucceeded carries no data, and there is no onAdHidden, unlike
 * CrackleRtbInterstitialAdListener. No callback has a default body, so all seven must be
 * overridden.
 */
@Keep
interface CrackleRtbInterstitialDirectAdListener {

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
}
