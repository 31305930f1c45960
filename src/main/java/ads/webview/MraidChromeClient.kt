/*
 * Supplies the WebChromeClient for the ad web view. One integer kind, fixed at construction,
 * decides how JavaScript dialogs from the page are handled. For kind 0, each alert, confirm and
 * prompt is cancelled on its result object and reported as handled, so no dialog appears. Every
 * other kind, and every console message for any kind, goes to the platform default. MraidView
 * builds it with kind 0.
 */
package ads.webview

import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

class MraidChromeClient(
    val kind: Int,
    // 0: alert/confirm/prompt dialogs are cancelled
    // other kinds: default handling
) : WebChromeClient() {

    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        return when (kind) {
            0 -> {
                // The page's pending call resumes with a cancelled answer instead of waiting for
                // user input.
                result.cancel()
                true
            }
            else -> super.onJsAlert(view, url, message, result)
        }
    }

    override fun onJsConfirm(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        return when (kind) {
            0 -> {
                result.cancel()
                true
            }
            else -> super.onJsConfirm(view, url, message, result)
        }
    }

    override fun onJsPrompt(
        view: WebView,
        url: String,
        message: String,
        defaultValue: String,
        result: JsPromptResult
    ): Boolean {
        return when (kind) {
            0 -> {
                result.cancel()
                true
            }
            else -> super.onJsPrompt(view, url, message, defaultValue, result)
        }
    }

    override fun onConsoleMessage(message: ConsoleMessage): Boolean {
        return when (kind) {
            1 -> {
                super.onConsoleMessage(message)
            }
            2 -> {
                super.onConsoleMessage(message)
            }
            else -> {
                super.onConsoleMessage(message)
            }
        }
    }
}
