package tech.jalvalor.core_sdk.listener

import androidx.annotation.Keep
import tech.jalvalor.core_sdk.AdsError

/** Events of a full-screen ad: load with its price, display, click, dismissal and failures. */
@Keep
interface CrackleAdListener {
    fun onAdLoaded(price: Double)
    fun onAdFailedToLoad(adsError: AdsError)
    fun onAdDisplayed()
    fun onAdFailedToShow(adsError: AdsError)
    fun onAdClicked()
    fun onAdDismissed()
}
