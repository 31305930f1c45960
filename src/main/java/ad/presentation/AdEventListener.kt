package ad.presentation

/**
 * What the SDK's scripts call on the presentation listener they were given
 * ("HYPRPresentationListener"): an ad's start, end, reward, display error and cancel, no ad, an
 * offer to display and required information to ask for.
 */
interface AdEventListener {
    fun adStarted(placementName: String)

    fun adFinished(placementName: String)

    fun adRewarded(placementName: String, rewardText: String, rewardQuantity: Int)

    fun adDisplayError(placementName: String, errorMsg: String)

    fun adCanceled(placementName: String)

    fun showNoAd(uiComponentsString: String)

    fun onDisplayAd(viewModelId: String, viewType: String, offerJson: String)

    fun showRequiredInfo(requiredInfoString: String, uiComponentsString: String)
}
