package app.model

/**
 * An offer ad parsed from the engine's display call (web traffic, MRAID or plain), as the viewer's
 * controllers hold it.
 */
interface AdConfig {
    /** The user agent the ad's web view is bound with; null keeps the web view's own. */
    fun identifier(): String?
}
