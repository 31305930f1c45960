/*
 * Parses a JSON payload and loads its HTML into the controller's web view with
 * loadDataWithBaseURL, then asks the view model to reload.
 */
package webview

import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONObject

/**
 * Encapsulates a `loadDataWithBaseURL` call in the webview.
 */
internal class LoadDataContinuation(private val presenter: WebViewController, private val data: String) {
    fun load() {
        // Malformed JSON throws JSONException here; a missing key yields an empty string from
        // optString.
        val tokens = JSONObject(data)
        val tmpHtmlData = tokens.optString("data")
        val url = tokens.optString("baseUrl")
        val mimeType = tokens.optString("mimeType")
        val encoding = tokens.optString("encoding")

        presenter.webViewHost?.also {
            DraraTixLog.d("loadData $tmpHtmlData")
            (it as WebViewContainer).webView.loadDataWithBaseURL(url, tmpHtmlData, mimeType, encoding, null)
        }
        presenter.viewModel.reload()
    }
}
