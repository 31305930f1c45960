package networka

/**
 * What a partner network's AdMob-backed holder tells its host: the load result, then the show
 * events of the loaded ad. Codes and messages are AdMob's.
 */
interface PartnerAdCallbacks {
    fun onAdLoaded()

    fun onAdFailedToLoad(code: Int, message: String)

    fun onAdOpened()

    fun onAdFailedToShow(code: Int, message: String)

    fun onAdImpression()

    fun onAdClicked()

    fun onAdClosed()
}
