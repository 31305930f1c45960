package app.core

/**
 * What the ad's script decides for a web view navigation; value is the decision's wire name.
 */
sealed class NavigationDecision(val value: String) {
    object OpenOutside : NavigationDecision("OPEN_OUTSIDE_APPLICATION")
    object NavigationAllowed : NavigationDecision("NAVIGATION_ALLOWED")
    object NavigationBlocked : NavigationDecision("NAVIGATION_BLOCKED")
}

/** Navigation sent to url instead. */
class NavigationRedirected(val url: String) : NavigationDecision("NAVIGATION_REDIRECTED")
