package app.browser.tasks

/** The calls a page in the in-app browser makes on its native side that the browser presenter answers. */
interface BrowserCallbacks {
    fun closeBrowser()
    fun captureImage()
    fun showToast(displayTime: Int)
    fun openShareSheet(data: String)
    fun createCalendarEvent(data: String)
    fun setForwardButtonEnabled(enable: Boolean)
    fun setBackButtonEnabled(enable: Boolean)
    fun permissionRequest(permissions: String, requestId: Int)
    fun displayError(message: String)
    fun setHeader(header: String)
    fun storePicture(url: String)
    fun webViewLoadStarted(url: String)
    fun openOutsideApplication(url: String)
}
