package app.ad.support

/** What the rewarded VAST player (ShowRewarded) tells the ad that it shows. */
interface AdCallback {
    fun onAdDisplayed()
    fun onAdImpression()
    fun onAdClicked()
    fun onFirstQuartile()
    fun onMidpoint()
    fun onThirdQuartile()
    fun onComplete()
    fun onMute()
    fun onUnmute()
    fun onPause()
    fun onResume()
    fun onSkip()
    fun onCloseLinear()
    /** Code 1 only releases the player; any other code is a failure to display. */
    fun onError(code: Int)
}
