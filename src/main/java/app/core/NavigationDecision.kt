package app.core

/**
 * What the ad's script decides for a web view navigation; value is the decision's wire name.
 */
sealed class NavigationDecision(val value: String) {
    object OpenOutside : NavigationDecision("OPEN_OUTSIDE_APPLICATION")
    object NavigationAllowed : NavigationDecision("NAVIGATION_ALLOWED")
    object NavigationBlocked : NavigationDecision("NAVIGATION_BLOCKED")

    /** The decisions under the names the web view client reads them by. */
    companion object {
        /** The web view loads the URL itself. */
        val allow: NavigationDecision get() = NavigationAllowed

        /** The URL was opened outside the app, so the web view stays where it is. */
        val handled: NavigationDecision get() = OpenOutside

        /** The navigation is dropped. */
        val block: NavigationDecision get() = NavigationBlocked
    }
}

/** Navigation sent to url instead. */
class NavigationRedirected(val url: String) : NavigationDecision("NAVIGATION_REDIRECTED")

/** The same redirect, under the name the web view client reads it by. */
typealias NavigationRedirect = NavigationRedirected
