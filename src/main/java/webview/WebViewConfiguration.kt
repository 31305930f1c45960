package webview

/**
 * How an offer web view is set up, as its view model asks; [WebViewContainer.applySettings] applies
 * it. [backgroundColor] is hex without '#'; an empty or null [customUserAgent] keeps the default.
 */
data class WebViewConfiguration(
    val scrollable: Boolean,
    val backgroundColor: String,
    val bounceEnabled: Boolean,
    val customUserAgent: String?,
    val javascriptEnabled: Boolean,
    val domStorageEnabled: Boolean,
    val loadWithOverviewMode: Boolean,
    val useWideViewPort: Boolean,
    val allowPinchGesture: Boolean,
    val displayZoomControls: Boolean,
    val builtInZoomControls: Boolean,
    val supportsMultipleWindows: Boolean,
    val playbackRequiresUserAction: Boolean
)
