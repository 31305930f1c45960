/*
 * Fires a browser CustomEvent in the container's web view by running a generated script whose
 * event name and detail are JSON-quoted strings.
 */
package app.core

import org.json.JSONObject
import webview.ContainerView
import webview.WebViewContainer

internal class DispatchEventScript(private val webView: ContainerView, private val eventName: String, private val detail: String) {
    fun dispatch() {
        // Quoting escapes quotes and backslashes, so any name or detail stays a single JavaScript
        // string literal.
        val script = "window.dispatchEvent(new CustomEvent(${JSONObject.quote(eventName)}, { detail: ${JSONObject.quote(detail)} }));"
        (webView as WebViewContainer).webView.evaluateJavascript(script, null)
    }
}
