/*
 * A FrameLayout that hosts one full-size WebView and wires it to a WebViewController. The first
 * bindViewModel call builds the controller from dependencies found through AdStateHolder, installs
 * it as the WebView's clients and adds two JavaScript bridges. Later calls only move the existing
 * view model to a new identifier. applySettings copies a WebViewConfiguration onto the WebView,
 * and the window and size hooks forward attach, detach and dp sizes to the controller. release
 * unlinks the controller and destroys the WebView.
 */
package webview

import ad.presentation.ViewModelController
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.webbridge.AdEventBridge
import app.webbridge.MraidBridge
import com.draratix.android.sdk.utility.DraraTixLog
import app.controller.AdStateHolder
import events.JsEventPublisher
import injection.DefaultWebViewDependencies
import util.Dimensions
import ads.webview.AdWebViewClient as ControllerWebViewClient

/**
 * The WebView comes from the default factory unless a caller passes one in.
 */
internal class WebViewContainer(
    context: Context,
    @JvmField val webView: WebView = com.facebook.appevents.g_2.c(context),
) : FrameLayout(context, null, 0),
    WebViewHost, ContainerView {

    /**
     * Assigned only by bindViewModel and cleared by release. While it is null, the lifecycle hooks
     * and loadUrl skip their controller work.
     */
    var presenter: WebViewController? = null

    var activity: Activity? = null

    /**
     * While this is null, applySettings changes nothing.
     */
    var settings: WebViewConfiguration? = null

    init {
        webView.url
        webView.progress
        webView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(webView)
    }

    fun bindViewModel(viewModelIdentifier: String, userAgent: String?) {
        // A null, empty or blank user agent leaves the WebView's current one in place.
        if (!(userAgent.isNullOrBlank())) {
            webView.settings.userAgentString = userAgent
        }

        val presenter = presenter
        if (presenter != null) {
            val viewModel = presenter.viewModel
            // Rebinding happens only when the identifier differs. For example, a view model bound
            // to "a" and called with "b" takes the identifier "b" and is bound to the same
            // controller again.
            if (viewModel.viewModelIdentifier != viewModelIdentifier) {
                DraraTixLog.d("Rebind webview from " + viewModel.viewModelIdentifier + " to " + viewModelIdentifier)
                viewModel.viewModelIdentifier = viewModelIdentifier
                viewModel.bindController(presenter)
            }
            // An existing controller returns here, so this path does not attach the JS interfaces
            // again.
            return
        }

        // Without an AdStateHolder instance or component, no controller is built and the interface
        // step below does nothing.
        val dependencies = AdStateHolder.instance?.component?.webViewDependencies()
        if (dependencies != null) {
            // Any dependencies type other than DefaultWebViewDependencies throws
            // ClassCastException.
            val defaults = dependencies as DefaultWebViewDependencies
            val jsEngine = defaults.jsEngine
            val viewModelController =
                ViewModelController(jsEngine, viewModelIdentifier, "ViewModelController.removeViewModel")
            val scope = defaults.scope
            val pageEventPublisher = JsEventPublisher(viewModelController, scope, 1)
            val eventPublisher = JsEventPublisher(viewModelController, scope, 0)
            val bannerHandler = com.draratix.android.sdk.banner.y_2(viewModelController, 2)
            val controller = WebViewController(
                this,
                viewModelIdentifier,
                defaults.jsEngine,
                scope,
                viewModelController,
                pageEventPublisher,
                eventPublisher,
                bannerHandler,
            )
            DraraTixLog.d("Updating webview with chrome, client, download, js listeners")
            webView.webViewClient = ControllerWebViewClient(controller)
            webView.webChromeClient = WebViewChromeClient(controller)
            webView.setDownloadListener(controller)
            // This is assigned after all the wiring, so presenter becomes non-null only once the
            // WebView is fully set up.
            this.presenter = controller
        }

        DraraTixLog.d("Attaching JS Interfaces")
        // The bridges are registered under fixed names that page scripts look up. A page sees them
        // only from the next load onward.
        this.presenter?.run {
            webView.addJavascriptInterface(AdEventBridge(this), "AndroidOfferViewerJavascriptInterface")
            webView.addJavascriptInterface(MraidBridge(this), "mraidJSInterface")
        }
    }

    fun release() {
        val current = presenter
        // Content whose playback is blocked is replaced with a blank page before teardown.
        if (current != null && current.viewModel.isPlaybackBlocked()) {
            webView.loadUrl("about:blank")
        }
        // This breaks the controller's back reference, so the controller can no longer reach this
        // container.
        presenter?.webViewHost = null
        presenter = null
        activity = null
        DraraTixLog.d("Removing JS Interfaces")
        // presenter has already been cleared above, so this block does not run
        presenter?.run {
            webView.removeJavascriptInterface("AndroidOfferViewerJavascriptInterface")
            webView.removeJavascriptInterface("mraidJSInterface")
        }
        webView.run {
            // The controller's clients are detached before destroy(), so they stop receiving
            // callbacks from this WebView.
            webChromeClient = null
            webViewClient = WebViewClient()
            destroy()
        }
    }

    fun loadUrl(url: String) {
        DraraTixLog.d("Attaching JS Interfaces")
        // The bridges are registered before each load so the new page has them. With no
        // controller, the URL loads without them.
        presenter?.let {
            webView.addJavascriptInterface(
                AdEventBridge(it),
                "AndroidOfferViewerJavascriptInterface"
            )
            webView.addJavascriptInterface(MraidBridge(it), "mraidJSInterface")
        }
        DraraTixLog.d("loadUrl($url) with userAgent = null")
        webView.loadUrl(url)
    }

    fun applySettings() {
        settings?.run {
            // Non-scrollable content gets a touch listener and hidden scroll bars. Scrollable
            // content only clears the listener.
            if (scrollable) {
                webView.setOnTouchListener(null)
            } else {
                webView.setOnTouchListener(touch.TouchListener(null, 3))
                webView.setHorizontalScrollBarEnabled(false)
                webView.setVerticalScrollBarEnabled(false)
            }
            // The backgroundColor value is expected without '#', so "FFFFFF" becomes "#FFFFFF". A
            // value that cannot be parsed makes Color.parseColor throw IllegalArgumentException.
            webView.setBackgroundColor(Color.parseColor("#$backgroundColor"))
            webView.overScrollMode = if (!bounceEnabled) View.OVER_SCROLL_NEVER else View.OVER_SCROLL_ALWAYS
            val userAgent = customUserAgent
            // An empty custom user agent keeps the current one, including any agent set by
            // bindViewModel.
            if (userAgent != null && userAgent.isNotEmpty()) {
                webView.settings.userAgentString = userAgent
            }
            webView.settings.javaScriptEnabled = javascriptEnabled
            webView.settings.domStorageEnabled = domStorageEnabled
            webView.settings.loadWithOverviewMode = loadWithOverviewMode
            webView.settings.useWideViewPort = useWideViewPort
            // Allowing pinch gestures is mapped to zoom support.
            webView.settings.setSupportZoom(allowPinchGesture)
            webView.settings.displayZoomControls = displayZoomControls
            webView.settings.builtInZoomControls = builtInZoomControls
            webView.settings.setSupportMultipleWindows(supportsMultipleWindows)
            webView.settings.mediaPlaybackRequiresUserGesture = playbackRequiresUserAction
        }
    }

    override fun onAttachedToWindow() {
        DraraTixLog.d("onAttachedToWindow ${presenter?.viewModel?.viewModelIdentifier}")
        presenter.run {
            if (this != null) {
                // On attach, the script runs before the superclass handling; on detach, it runs
                // after.
                jsHandler.evaluateScript("onAttachedToWindow")
            }
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        DraraTixLog.d("onDetachedFromWindow ${presenter?.viewModel?.viewModelIdentifier}")
        super.onDetachedFromWindow()
        presenter.run {
            if (this != null) {
                jsHandler.evaluateScript("onDetachedFromWindow")
            }
        }
    }

    /**
     * Both dimensions are converted with Dimensions.pxToDp and reported through onScrollChanged.
     * Nothing is reported while the container is unbound.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        presenter?.let {
            val widthDp = Dimensions.pxToDp(w, context)
            val heightDp = Dimensions.pxToDp(h, context)
            it.viewModel.onScrollChanged(widthDp, heightDp)
        }
    }
}
