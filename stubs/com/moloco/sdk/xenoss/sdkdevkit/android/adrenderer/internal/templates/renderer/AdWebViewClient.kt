// Plain stand-in for the Moloco SDK's template web-view client (not served by a registry), written from the calls of the SDK copies the app carries: the page's load, ready and error state and the retry count of a failed page.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer

import android.webkit.WebViewClient
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RenderError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.ViewEventListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class AdWebViewClient() : WebViewClient() {
    /** A client for an ad web view whose view events go to [eventHandler]. */
    constructor(eventHandler: ViewEventListener?) : this() {
        this.eventHandler = eventHandler
    }

    var eventHandler: ViewEventListener? = null
    @JvmField val isLoaded = MutableStateFlow(false)
    val readyFlow = MutableStateFlow(false)
    @JvmField val errorState = MutableStateFlow<RenderError?>(null)
    var unrecoverableError: String? = null
    var attempt = 0
    var retryJob: Job? = null
    var reloadJob: Job? = null
    /** The page's script bridge; the events it hears come on [RendererBridge.secondary]. */
    val bridge = RendererBridge()

    class RendererBridge {
        val secondary = MutableSharedFlow<Any?>()
    }

    /** Network failures that may pass (host lookup, connect, timeout, I/O) get up to 3 tries. */
    fun shouldRetry(errorCode: Int): Boolean = attempt < 3 && errorCode in
        setOf(ERROR_HOST_LOOKUP, ERROR_CONNECT, ERROR_TIMEOUT, ERROR_IO)
}
