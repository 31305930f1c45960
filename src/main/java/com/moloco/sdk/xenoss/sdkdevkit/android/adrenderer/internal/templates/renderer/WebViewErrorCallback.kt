/*
 * Handles the text result of a check on whether a failed web resource was required content,
 * turning it into a boolean that picks one of two branches. A required failure records a metric
 * tagged required=true. It then either cancels the renderer's pending retry and reload jobs and
 * reloads the web view, or stores the error description and sets the renderer's error state. A
 * non-required failure only records a metric tagged required=false. Every path ends by setting the
 * renderer's ready flow to false.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer

import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.internal.WebResourceErrorImpl
import com.moloco.sdk.acm.AndroidClientMetrics
import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RenderError

/**
 * Receives the result of the check whether the content of a failed web resource is required.
 * If it is, the error is retried or set as unrecoverable depending on its error code;
 * an error metric is recorded either way.
 */
class WebViewErrorCallback(
    error: WebResourceErrorImpl,
    private val renderer: AdWebViewClient,
    private val webView: WebView
) : ValueCallback<String> {

    private val error: WebResourceErrorCompat = error

    override fun onReceiveValue(value: String?) {
        // Only "true", in any letter case, gives true; null, "false" or any other text counts as
        // not required.
        val mainContentIsMissing: Boolean = value?.toBoolean() == true
        MolocoLogger.info(
            "TemplateWebViewClientImpl",
            "[${Thread.currentThread().name}] Content " +
                "type with webview error is required: $mainContentIsMissing"
        )

        if (mainContentIsMissing) {
            val event = CountEvent("webview_html_ad_error")
            event.withTag("result", "failure")
            event.withTag("required", "true")
            event.withTag("reason", error.description.toString())
            event.withTag("status_code", error.errorCode.toString())
            // This tag holds the attempt count before the increment below, so a first failure
            // reports 0.
            event.withTag("attempt", renderer.attempt.toString())
            event.withTag("is_loaded", renderer.isLoaded.value.toString())
            AndroidClientMetrics.recordCountEvent(event)
            if (renderer.shouldRetry(error.errorCode)) {
                // The increment comes before the reload, so a second failure of the same load
                // reports attempt 1.
                renderer.attempt++
                MolocoLogger.info("TemplateWebViewClientImpl", "Retrying... Attempt: ${renderer.attempt}")

                // cancel any pending retry/reload jobs before reloading
                renderer.retryJob?.cancel()
                renderer.reloadJob?.cancel()
                // The reload happens after both jobs are cancelled, so a pending job cannot start
                // another load on top of this one.
                webView.reload()
            } else {
                MolocoLogger.warn("TemplateWebViewClientImpl", "Retrying attempts complete. Setting unrecoverable error.")
                // The description is stored before the error state changes, so anything reacting
                // to that change finds it already set.
                renderer.unrecoverableError = error.description.toString()
                renderer.errorState.value = RenderError.WEBVIEW_RECEIVED_ERROR
            }
        } else {
            MolocoLogger.info("TemplateWebViewClientImpl", "Content is not required, not setting unrecoverable error")
            val event = CountEvent("webview_html_ad_error")
            event.withTag("result", "failure")
            event.withTag("required", "false")
            event.withTag("reason", error.description.toString())
            event.withTag("status_code", error.errorCode.toString())
            // Unlike the required branch, this event has no attempt tag.
            event.withTag("is_loaded", renderer.isLoaded.value.toString())
            AndroidClientMetrics.recordCountEvent(event)
        }
        // This runs on every path, including right after a retry reload.
        renderer.readyFlow.value = false
    }
}
