package ad.overlay

/**
 * What the offer viewer's activity does for a [BaseViewController]: the controller's tasks call it
 * on the main thread.
 */
interface BrowserPresenter {
    fun showToast(messageResId: Int)

    fun openShareSheet(shareText: String)

    fun createCalendarEvent(eventData: String)

    fun openOutsideApplication(url: String)

    fun showDraraTixBrowser(url: String)

    fun showPlatformBrowser(url: String)

    fun draraTixBrowserClosed()
}
