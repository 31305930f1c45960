/*
 * Exposes ad-page callbacks to JavaScript running in a WebView and forwards each call unchanged to
 * host.delegate.sendEvent, using the method's own name as the event name. String arguments pass
 * through as the event payload, the Boolean is turned into text, and calls without arguments send
 * null. The delegate does all interpretation, and this class keeps no state.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import webview.WebViewController

class AdEventBridge(val host: WebViewController) {

    /**
     * The annotation is what makes a method callable from page script; a method without it stays
     * invisible to JavaScript, with no compile-time error.
     */
    @JavascriptInterface
    fun abort(context: String) {
        host.delegate.sendEvent("abort", context)
    }

    @JavascriptInterface
    fun adDidComplete() {
        host.delegate.sendEvent("adDidComplete", null)
    }

    @JavascriptInterface
    fun audioEvent(event: String) {
        host.delegate.sendEvent("audioEvent", event)
    }

    @JavascriptInterface
    fun closeAd() {
        host.delegate.sendEvent("closeAd", null)
    }

    @JavascriptInterface
    fun endOMSession() {
        host.delegate.sendEvent("endOMSession", null)
    }

    @JavascriptInterface
    fun pageReady() {
        host.delegate.sendEvent("pageReady", null)
    }

    @JavascriptInterface
    fun payoutComplete() {
        host.delegate.sendEvent("payoutComplete", null)
    }
    
    @JavascriptInterface
    fun presentDialog(presentDialogJsonString: String) {
        // The JSON text is not parsed or checked here, so malformed input reaches the delegate as
        // is.
        host.delegate.sendEvent("presentDialog", presentDialogJsonString)
    }

    @JavascriptInterface
    fun setClosable(closable: Boolean) {
        host.delegate.sendEvent("setClosable", closable.toString())
    }

    @JavascriptInterface
    fun setNativeAdConfiguration(data: String) {
        host.delegate.sendEvent("setNativeAdConfiguration", data)
    }

    @JavascriptInterface
    fun setRecoveryPostParameters(params: String) {
        host.delegate.sendEvent("setRecoveryPostParameters", params)
    }

    @JavascriptInterface
    fun setTrampoline(trampoline: String) {
        host.delegate.sendEvent("setTrampoline", trampoline)
    }

    @JavascriptInterface
    fun startOMSession(sessionData: String) {
        host.delegate.sendEvent("startOMSession", sessionData)
    }

    @JavascriptInterface
    fun startWebtraffic(webTrafficJsonString: String) {
        host.delegate.sendEvent("startWebtraffic", webTrafficJsonString)
    }
}
