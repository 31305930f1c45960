package app.ad.support

/** What the interstitial VAST player (ShowInterstitial) tells the ad that it shows. */
interface InterstitialErrorListener {
    fun onAdDisplayed()
    fun onAdImpression()
    fun onAdClicked()
    fun onFirstQuartile()
    fun onMidpoint()
    fun onThirdQuartile()
    fun onComplete()
    fun onAdMuted()
    fun onUnmute()
    fun onPause()
    fun onAdResumed()
    fun onSkip()
    fun onAdClosed()
    /** Kind 1 only releases the player; any other kind is a failure to display. */
    fun onError(kind: Int)
}
