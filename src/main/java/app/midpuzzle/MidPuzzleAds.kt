package app.midpuzzle

import app.download.Logger2
import app.mediation3.AdBridge
import mediation.max3.MaxAdInfo

/**
 * The MAX mid-puzzle ad (game placement 5): its show events go to the game as the
 * "MID_INTERSTITIAL" type.
 */
class MidPuzzleAds {
    /** True from the display until the ad is hidden or fails to show. */
    var isShowing = false

    fun onMidAdDisplayed(adInfo: MaxAdInfo) {
        Logger2.debug("Mediation: Max:", "MidPuzzleAds: displayed ${adInfo.adUnitId}")
        isShowing = true
        AdBridge.onAdDisplayedByType(AD_TYPE)
    }

    fun onMidAdDisplayFailed(adInfo: MaxAdInfo, message: String) {
        Logger2.debug("Mediation: Max:", "MidPuzzleAds: display failed ${adInfo.adUnitId}: $message")
        isShowing = false
        AdBridge.onAdDisplayFailedByType(AD_TYPE, message)
    }

    fun onMidAdClicked(adInfo: MaxAdInfo) {
        Logger2.debug("Mediation: Max:", "MidPuzzleAds: clicked ${adInfo.adUnitId}")
        AdBridge.onAdClickedByType(AD_TYPE)
    }

    fun onMidAdHidden(adInfo: MaxAdInfo) {
        Logger2.debug("Mediation: Max:", "MidPuzzleAds: hidden ${adInfo.adUnitId}")
        isShowing = false
        AdBridge.onAdHiddenByType(AD_TYPE, false)
    }

    companion object {
        const val AD_TYPE = "MID_INTERSTITIAL"
    }
}
