package ad.overlay

/**
 * The full-screen ad that a [BaseViewController] shows, as the controller reaches it.
 */
interface FullScreenSharedConnector {
    fun dismiss()

    fun hide()

    fun refresh()

    fun handleConnectionLost()

    fun viewModelIdentifier(): String
}
