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

    /** Whether the offer's payout is done, so the thank-you page follows. */
    fun isPayoutComplete(): Boolean

    fun getThankYouUrl(): String?

    /** Ends the ad without a dismissal from the page. */
    fun closeAd()

    /** The screen's content is built. */
    fun onContentCreated()

    fun onIconTapped(position: Int)

    fun onUrlTapped(url: String)

    /** Whether the web traffic header is shown. */
    fun isHeaderVisible(): Boolean
}
