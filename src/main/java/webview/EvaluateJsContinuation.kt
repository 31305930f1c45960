package webview

/**
 * Encapsulates a `evaluateJavascript` call in the webview.
 */
internal class EvaluateJsContinuation(private val presenter: WebViewController, private val script: String) {
    /**
     * Does nothing when no host is attached; the script's result is ignored.
     */
    fun evaluate() {
        presenter.webViewHost?.run {
            (this as WebViewContainer).webView.evaluateJavascript(script, null)
        }
    }
}
