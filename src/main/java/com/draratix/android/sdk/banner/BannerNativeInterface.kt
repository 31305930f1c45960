package com.draratix.android.sdk.banner

/** The calls a banner's page makes on its native side: OM session, impression, click, load result, visibility tracking, and the calls it shares with the offer pages. */
interface BannerNativeInterface {
    fun startOMSession()
    fun finishOMSession()
    fun adImpression()
    fun onAdClicked()
    fun loadAdSuccess()
    fun loadAdFailed(error: String)
    fun startVisibilityTracking(interval: Long, threshold: Int)
    fun stopVisibilityTracking()
    fun createCalendarEvent(data: String)
    fun storePicture(url: String)
    fun draraTixBrowserClosed()
    fun showDraraTixBrowser(viewModelIdentifier: String)
    fun showPlatformBrowser(url: String)
    fun openOutsideApplication(url: String)
}
