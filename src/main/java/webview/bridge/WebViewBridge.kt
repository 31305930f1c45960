/*
 * Turns web view callbacks into named calls on a wrapped delegate's callFunction, with arguments
 * passed as string-keyed maps. Replies to the navigation hooks are parsed from JSON into
 * navigation decisions. Identifier, native-object binding, initialization and destroy pass
 * straight through to the same delegate. The coroutine context comes from the supplied scope, so
 * coroutines launched on the bridge run under that scope's job and dispatcher.
 */
package webview.bridge

import app.core.LifecycleListener
import app.sensor.AppUtils
import com.draratix.android.sdk.utility.DraraTixLog
import delegate.WebViewDelegate
import kotlinx.coroutines.CoroutineScope
import app.core.NavigationDecision as NavigationResult
import kotlin.coroutines.CoroutineContext

/**
 * Forwards web view callbacks and lifecycle events to the publisher's function bridge.
 */
class WebViewBridge(
    publisher: WebViewDelegate,
    val scope: CoroutineScope,
    val mode: Int
) : WebViewExtension, WebViewDelegate, UrlHandler, CoroutineScope, LifecycleListener {

    val delegate: WebViewDelegate = publisher

    override var identifier: String
        get() = delegate.identifier
        set(value) {
            delegate.identifier = value
        }

    override fun bindNativeObject(nativeObject: Any) {
        delegate.bindNativeObject(nativeObject)
    }

    override fun shouldRedirect(url: String, mimeType: String): NavigationResult {
        val data = mapOf(Pair("url", url), Pair("mimeType", mimeType))
        // The delegate's reply must be a non-null String, or this cast fails before parsing. The
        // parsed decision is logged and then returned.
        val json = delegate.callFunction("shouldRedirectURL", data) as String
        val result = AppUtils.parseNavigationDecision(json)
        DraraTixLog.d("shouldRedirectURL returned with ${result.value}")
        return result
    }

    override fun handleNavigation(url: String?, isMainFrame: Boolean): NavigationResult {
        // A null url is still put in the map under its key, so the delegate gets that key with a
        // null value.
        val data = mapOf(Pair("url", url), Pair("isMainFrame", isMainFrame))
        val json = delegate.callFunction("urlNavigationAttempt", data) as String
        val result = AppUtils.parseNavigationDecision(json)
        DraraTixLog.d("urlNavigationAttempt returned with ${result.value}")
        return result
    }

    override fun handleWindowOpen(url: String): String? {
        val data = mapOf(Pair("url", url))
        // Unlike the navigation hooks, this reply is returned unparsed and may be null.
        return delegate.callFunction("windowOpenAttempt", data) as String?
    }

    override fun destroy() {
        delegate.destroy()
    }

    override fun onLifecycleEvent(event: String?) {
        val data = mapOf(Pair("event", event))
        // The delegate's return value is discarded; the event is only forwarded.
        delegate.callFunction("onLifecycleEvent", data)
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun initialize(coroutineScope: CoroutineScope) {
        delegate.initialize(coroutineScope)
    }

    override fun callFunction(name: String?, arguments: Map<String, Any?>?): Any? {
        return delegate.callFunction(name, arguments)
    }
}
