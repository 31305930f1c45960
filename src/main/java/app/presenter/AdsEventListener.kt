package app.presenter

import app.core.PermissionResult

/**
 * What the page of a full-screen web ad tells the app, and what it asks back. AdsManager answers
 * each call through the ad's event hub.
 */
internal interface AdsEventListener {
    fun isAdCompleted(): Boolean
    fun destroy()
    fun getIdentifier(): String?
    fun submit(value: Any?)
    fun onClose()
    fun onBackButtonPressed()
    fun onErrorDialogOkPressed()
    fun onInternetLossDetected()
    fun onTapNext()
    fun getThankYouUrl(): String?
    fun onWindowOpenAttempt(url: String)
    fun onTapFinish()
    fun onClearBrowserRequest()
    fun imageCaptured(apsVideoNative: String?)
    fun onRestoreState()
    fun onNativeClosePressed()
    fun onContainerSizeChanged(width: Int, height: Int)
    fun onContainerVisibilityChanged(visible: Boolean)
    fun onNavBarButtonTapped(defaultIndex: Int)
    fun onWebTrafficPageMinTimeComplete()
    fun notifyTapClose()
    fun onPermissionResponse(i: Int, errorBuilder: ArrayList<PermissionResult>?)
    fun isClosable(): Boolean
    fun notifyCancelExit()
    fun isPayoutComplete(): Boolean
}
