/*
 * Posts the stored data as UTF-8 bytes to the stored URL in the controller's web view, and does
 * nothing when no host is attached.
 */
package webview

/**
 * Encapsulates a `postUrl` call in the webview.
 */
internal class PostUrlContinuation(
    private val presenter: WebViewController,
    private val url: String,
    private val postData: String
) {
    fun post() {
        presenter.webViewHost?.run {
            val byteArray = postData.toByteArray()
            (this as WebViewContainer).webView.postUrl(url, byteArray)
        }
    }
}
