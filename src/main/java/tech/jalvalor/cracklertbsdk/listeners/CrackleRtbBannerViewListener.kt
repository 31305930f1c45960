package tech.jalvalor.cracklertbsdk.listeners

import androidx.annotation.Keep
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.error.AdError

/**
 * An interface to handle ad events from [CrackleRtbBannerView].
 */
@Keep
interface CrackleRtbBannerViewListener {

    /** Notifies the listener that the ad received.
     * @param data Crackle RTB ad data received.*/
    @Keep
    fun onAdLoadSucceeded(data : AdData)

    /** Notifies the listener that the ad view failed to load ad.
     * @param error Crackle RTB ad error.*/
    @Keep
    fun onAdLoadFailed(error : AdError)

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
