package webview.bridge

import app.core.NavigationDecision

/** What a web view asks before it loads a URL, follows a navigation or opens a window. */
interface WebViewExtension {
    fun shouldRedirect(url: String, mimeType: String): NavigationDecision

    fun handleNavigation(url: String?, isMainFrame: Boolean): NavigationDecision

    /** The URL to open instead, or null to open none. */
    fun handleWindowOpen(url: String): String?
}
