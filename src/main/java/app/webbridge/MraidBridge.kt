/*
 * Receives calls from WebView JavaScript and hands each to host.delegate.sendEvent under the
 * method's name, passing strings through and Booleans as text. setOrientationProperties is the one
 * call that packs two arguments into a single JSON payload.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import org.json.JSONObject
import webview.WebViewController

class MraidBridge(val host: WebViewController) {

    @JavascriptInterface
    fun close() {
        host.delegate.sendEvent("close", null)
    }

    @JavascriptInterface
    fun createCalendarEvent(params: String) {
        host.delegate.sendEvent("createCalendarEvent", params)
    }

    @JavascriptInterface
    fun open(url: String) {
        host.delegate.sendEvent("open", url)
    }

    @JavascriptInterface
    fun playVideo(url: String) {
        host.delegate.sendEvent("playVideo", url)
    }

    @JavascriptInterface
    fun setOrientationProperties(allowChange: Boolean, forceOrientation: String) {
        // Both values go into one JSON object as strings, so allowChange true and forceOrientation
        // "none" give allowOrientationChange "true" and forceOrientationChange "none".
        val props = mapOf(
            "allowOrientationChange" to allowChange.toString(),
            "forceOrientationChange" to forceOrientation
        )
        host.delegate.sendEvent("setOrientationProperties", JSONObject(props).toString())
    }

    @JavascriptInterface
    fun storePicture(uri: String) {
        host.delegate.sendEvent("storePicture", uri)
    }

    @JavascriptInterface
    fun useCustomClose(useCustom: Boolean) {
        host.delegate.sendEvent("useCustomClose", useCustom.toString())
    }
}
