package ads.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import app.core.NavigationDecision
import app.core.NavigationRedirect

import com.facebook.FacebookRequestError
import com.facebook.internal.Utility as L_2
import com.facebook.internal.WebDialog as T_2
import com.facebook.FacebookDialogException as k
import com.facebook.FacebookServiceException as t_2
import com.draratix.android.sdk.utility.DraraTixLog
import com.safedk.android.utils.Logger

import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import webview.WebViewController

// One client for three hosts: mode 0 is an MraidView, mode 1 a Facebook web dialog, mode 2 a WebViewController.
class AdWebViewClient private constructor(val delegate: Any, val mode: Int) : WebViewClient() {
    /**
     * The constructors are the only way to build an instance, so each mode always comes with a
     * delegate of the matching type, and the casts below cannot fail.
     */
    constructor(webDialog: T_2) : this(webDialog, 1)
    constructor(mraidView: MraidView) : this(mraidView, 0)
    constructor(webViewController: WebViewController) : this(webViewController, 2)

    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        // Returning true tells WebView the app has dealt with the dead renderer. Mode 1 uses the
        // default, which returns false and so lets the crash end the app.
        if (this.mode == 0) {
            val mraidView = this.delegate as MraidView
            // If the banner has no listener, nothing is notified, but the crash is still marked as
            // handled.
            mraidView.viewableListener.bannerView.listener?.onAdFailedToDisplay()
            return true
        } else if (this.mode != 2) {
            return super.onRenderProcessGone(view, detail)
        } else {
            DraraTixLog.d("onRenderProcessGone for ${view?.hashCode()}")
            (this.delegate as WebViewController).handleRenderProcessGone()
            return true
        }
    }

    /**
     * Only valid in mode 2, because of the cast below. With an empty list the range 0..-1 adds
     * nothing. For example, three entries with the user on the middle one give currentIndex 1 and
     * three URLs.
     */
    fun reportHistory(view: WebView) {
        val backForwardList = view.copyBackForwardList()
        val urls = ArrayList<String>()
        val size = backForwardList.size
        for (index in 0..size - 1) {
            urls.add(backForwardList.getItemAtIndex(index).url)
        }
        // If the current URL can't be parsed by java.net.URL, the whole string is sent in place of
        // a host.
        val host = try {
            URL(view.url).host
        } catch (e: MalformedURLException) {
            view.url
        }
        val webViewController = this.delegate as WebViewController
        val canGoBack = view.canGoBack()
        val canGoForward = view.canGoForward()
        val currentIndex = backForwardList.currentIndex
        val currentItem = backForwardList.currentItem
        webViewController.pageListener.onHistoryChanged(
            canGoBack, canGoForward, currentIndex, currentItem?.url,
            host,
            view.title, urls
        )
    }

    override fun onPageStarted(
        view: WebView,
        url: String,
        bitmap: Bitmap?
    ) {
        when (this.mode) {
            1 -> {
                super.onPageStarted(view, url, bitmap)
                val webDialog = this.delegate as T_2
                // The spinner is shown only while the dialog is still attached to its window.
                if (!webDialog.k) {
                    webDialog.f?.show()
                }
            }
            2 -> {
                val webViewController = this.delegate as WebViewController
                // The listener hears of the new page before the history snapshot, which already
                // includes it.
                webViewController.pageListener.onPageStarted(url)
                reportHistory(view)
            }

            else -> super.onPageStarted(view, url, bitmap)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        when (this.mode) {
            0 -> {
                super.onPageFinished(view, url)
                val mraidView = delegate as MraidView
                // Posted to the main dispatcher, so the update runs after this callback returns.
                // It runs on every page finish, not only the first.
                CoroutineScope(Dispatchers.Main).launch {
                    mraidView.updateViewable(mraidView.visibility)
                }
                try {
                    // Only state 0 does setup. State becomes 1 only when layoutDone is true;
                    // otherwise state stays 0, and the next page finish repeats the steps up to
                    // the layout check.
                    if (mraidView.state == 0) {
                        mraidView.ready = true

                        mraidView.executeJs("mraid.setPlacementType('');")

                        // App info and supported features are sent before any layout-dependent
                        // values.
                        mraidView.injectAppInfo()
                        mraidView.sendSupports()
                        val booleanValue = mraidView.layoutDone
                        val playerListener = mraidView.viewableListener
                        if (booleanValue) {
                            // Screen and max sizes are held in pixels and converted with pxToDip
                            // before they reach the page.
                            val b = mraidView.screenSize.width
                            val c = mraidView.screenSize.height
                            mraidView.executeJs("mraid.setScreenSize(" + mraidView.pxToDip(b) + "," + mraidView.pxToDip(c) + ");")
                            val b2 = mraidView.maxSize.width
                            val c2 = mraidView.maxSize.height
                            mraidView.executeJs("mraid.setMaxSize(" + mraidView.pxToDip(b2) + "," + mraidView.pxToDip(c2) + ");")

                            mraidView.sendCurrentPosition()

                            // The rectangle's left and top plus its computed width and height make
                            // up the four arguments, each converted separately.
                            val left = mraidView.defaultPosition.left
                            val top = mraidView.defaultPosition.top
                            val width = mraidView.defaultPosition.width()
                            val height = mraidView.defaultPosition.height()
                            mraidView.executeJs("mraid.setDefaultPosition(" + mraidView.pxToDip(left) + "," + mraidView.pxToDip(top) + "," + mraidView.pxToDip(width) + "," + mraidView.pxToDip(height) + ");")

                            // The page must get the sizes and positions before the state change
                            // and ready events, so these steps keep this order.
                            mraidView.state = 1

                            // State 1 indexes the array to "default", so this sends
                            // fireStateChangeEvent('default').
                            mraidView.executeJs(
                                "mraid.fireStateChangeEvent('" + arrayOf("loading", "default", "expanded", "resized", "hidden")[mraidView.state] + "');"
                            )
                            mraidView.executeJs("mraid.fireReadyEvent();")

                            // Only a true value is announced here; a view that is not yet viewable
                            // sends nothing now.
                            if (mraidView.viewable) {
                                mraidView.executeJs("mraid.fireViewableChangeEvent(" + mraidView.viewable + ");")
                                playerListener.onViewableChanged(mraidView.viewable)
                            }

                        }
                        // Set whether or not layoutDone was true.
                        if (!mraidView.layoutReady) {
                            mraidView.layoutReady = true
                        }
                    }
                } catch (th: Throwable) {
                    // Any failure partway reports the ad as failed to display, even though `ready`
                    // may already be true and some JS may already have run.
                    DraraTixLog.d("MRAID initialisation failed: $th")
                    mraidView.viewableListener.bannerView.listener?.onAdFailedToDisplay()
                }
            }

            1 -> {
                super.onPageFinished(view, url)
                val webDialog = this.delegate as T_2
                // The spinner is dismissed only while the dialog is attached, matching the check
                // in onPageStarted.
                if (!webDialog.k) {
                    webDialog.f?.dismiss()
                }
                // Once the page is finished, the frame turns transparent, the web view and close
                // button become visible, and the dialog's page-finished flag is set.
                webDialog.h_3?.setBackgroundColor(Color.TRANSPARENT)
                webDialog.e?.visibility = View.VISIBLE
                webDialog.g?.visibility = View.VISIBLE
                webDialog.l = true
            }

            else -> {
                val webViewController = this.delegate as WebViewController
                webViewController.pageListener.onPageFinished(url)
                reportHistory(view)
            }
        }
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        when (this.mode) {
            1 -> {
                super.onReceivedError(view, errorCode, description, failingUrl)
                val webDialog = this.delegate as T_2
                // Wraps description, code and failing URL in a FacebookDialogException and hands
                // it to the dialog's completion listener through the reflective e(Throwable).
                webDialog.e(k(description, errorCode, failingUrl))
            }

            // Mode 2 receives the numeric code as a string, the same format the request-based
            // overload uses.
            2 -> (this.delegate as WebViewController).reportError(description, errorCode.toString(), failingUrl)
            else -> super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        if (this.mode == 1) {
            super.onReceivedSslError(view, handler, error)
            // Cancelling stops the page from loading over the bad certificate. The dialog's
            // listener then gets an exception with code -11 and no message or URL.
            handler.cancel()
            (this.delegate as T_2).e(k(null, -11, null))
            return
        }
        super.onReceivedSslError(view, handler, error)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        when (this.mode) {
            2 -> with(this.delegate as WebViewController) {
                val uri = request.url.toString()
                val isForMainFrame = request.isForMainFrame

                // allow returns false so WebView loads the URL itself. handled and block return
                // true to stop it. A redirect loads the new URL in the controller's host and stops
                // the original; if host is null, nothing loads.
                return when (val result = urlHandler.resolve(uri, isForMainFrame)) {
                    NavigationDecision.allow -> false
                    NavigationDecision.handled, NavigationDecision.block -> true
                    is NavigationRedirect -> {
                        val url = result.url
                        host?.loadUrl(url)
                        true
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> return super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        if (this.mode != 2) {
            return super.shouldInterceptRequest(view, request)
        }
        // A null result from the controller lets WebView fetch the resource normally.
        with(this.delegate as WebViewController) {
            val url = request.url.toString()
            return interceptRequest(
                url, request.url.scheme,
                request.isForMainFrame
            )
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (this.mode != 2) {
            // In other modes the default implementation may pass main-frame errors to the older
            // overload above, where mode 1 reports them.
            super.onReceivedError(view, request, error)
            return
        }
        (this.delegate as WebViewController).reportError(
            error.description.toString(),
            error.errorCode.toString(), request.url.toString()
        )
    }

    /**
     * In modes 0 and 1 the request-based overload falls through to its default, which calls this
     * string overload.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        when (this.mode) {
            0 -> {
                try {
                    val mraidView = this.delegate as MraidView
                    if (url.startsWith("mraid://")) {
                        mraidView.dispatchCommand(url)
                    } else {
                        mraidView.handleNavigation(
                            URLEncoder.encode(url, "UTF-8")
                        )
                    }
                } catch (th: Throwable) {
                }
                // Always true, so the MraidView's WebView never navigates by itself, even when
                // handling threw.
                return true
            }

            1 -> {
                val uri = Uri.parse(url)
                var isDialogPath = false
                // Matches "/dialog/feed" and "/v2.0/dialog/oauth"; "/v2/dialog/x" fails because
                // the version needs digits on both sides of a dot.
                if (uri.path != null && Pattern.matches(
                        "^/(v\\d+\\.\\d+/)??dialog/.*",
                        uri.path
                    )
                ) {
                    isDialogPath = true
                }

                val webDialog = this.delegate as T_2

                // A URL starting with the dialog's expected redirect carries the outcome in its
                // parameters.
                if (url.startsWith(webDialog.c)) {
                    val bundle = webDialog.parseResponseUri(url)
                    // Each error field falls back through alternative key names, and the first
                    // non-null value wins.
                    var error = bundle.getString("error")
                    if (error == null) {
                        error = bundle.getString("error_type")
                    }
                    var errorMessage = bundle.getString("error_msg")
                    if (errorMessage == null) {
                        errorMessage = bundle.getString("error_message")
                    }
                    if (errorMessage == null) {
                        errorMessage = bundle.getString("error_description")
                    }
                    // A missing, empty or non-numeric code such as "abc" leaves errorCode at -1.
                    val errorCodeString = bundle.getString("error_code")
                    var errorCode = -1
                    if (errorCodeString != null && !L_2.isNullOrEmpty(errorCodeString)) {
                        try {
                            errorCode = Integer.parseInt(errorCodeString)
                        } catch (e: NumberFormatException) {
                            errorCode = -1
                        }
                    }
                    // No error, message or code means success. The isListenerCalled flag is set
                    // before the call so the listener fires once; if there is no listener the
                    // dialog stays open.
                    if (L_2.isNullOrEmpty(error) && L_2.isNullOrEmpty(errorMessage) && errorCode == -1) {
                        val listener = webDialog.onCompleteListener
                        if (listener != null && !webDialog.j) {
                            webDialog.j = true
                            listener.onComplete(bundle, null)
                            webDialog.dismiss()
                        }
                    } else if (error != null && (error == "access_denied" || error == "OAuthAccessDeniedException")) {
                        webDialog.cancel()
                    } else if (errorCode == 4201) {
                        webDialog.cancel()
                    } else {
                        // Any other combination reaches the listener as a FacebookServiceException
                        // built from the code, error type and message.
                        webDialog.e(
                            t_2(FacebookRequestError(errorCode, error, errorMessage), errorMessage)
                        )
                    }
                } else if (url.startsWith("fbconnect://cancel")) {
                    webDialog.cancel()
                } else if (isDialogPath || url.contains("touch"))
                    return false
                else {
                    // All other URLs are handed to an ACTION_VIEW intent; if no activity can open
                    // them, WebView loads them itself.
                    try {
                        safeStartActivity(
                            webDialog.context,
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(url)
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        return false
                    }
                }
                // Returns true for the redirect, cancel and external-launch cases, stopping
                // WebView from loading them.
                return true
            }

            else -> return super.shouldOverrideUrlLoading(view, url)
        }
    }

    companion object {
        // Logs the launch for SafeDK, then starts the activity unless the intent is null.
        @JvmStatic
        fun safeStartActivity(context: Context, intent: Intent?) {
            // Logged before the null check, so a null intent is still logged.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}

// Mode 1 does the work of facebook-common's own web view client for WebDialog, which reads
// members WebDialog keeps private or protected (16.3.0). They are reached by reflection under
// that version's names; the properties keep the names mode 1 uses.
private fun T_2.declaredField(name: String) =
    T_2::class.java.getDeclaredField(name).apply { isAccessible = true }

/** isDetached: the dialog left its window, so the spinner is not touched. */
private val T_2.k: Boolean get() = declaredField("isDetached").getBoolean(this)

/** spinner: the progress dialog shown while a page loads. */
private val T_2.f: android.app.ProgressDialog? get() = declaredField("spinner").get(this) as android.app.ProgressDialog?

/** contentFrameLayout: the frame around the web view. */
private val T_2.h_3: android.widget.FrameLayout? get() = declaredField("contentFrameLayout").get(this) as android.widget.FrameLayout?

/** webView: the dialog's web view. */
private val T_2.e: WebView? get() = declaredField("webView").get(this) as WebView?

/** crossImageView: the close button. */
private val T_2.g: android.widget.ImageView? get() = declaredField("crossImageView").get(this) as android.widget.ImageView?

/** isPageFinished. */
private var T_2.l: Boolean
    get() = declaredField("isPageFinished").getBoolean(this)
    set(value) = declaredField("isPageFinished").setBoolean(this, value)

/** expectedRedirectUrl: the redirect that ends the dialog. */
private val T_2.c: String get() = declaredField("expectedRedirectUrl").get(this) as String

/** isListenerCalled: the completion listener has run. */
private var T_2.j: Boolean
    get() = declaredField("isListenerCalled").getBoolean(this)
    set(value) = declaredField("isListenerCalled").setBoolean(this, value)

/** sendErrorToListener (protected): hands the error to the dialog's completion listener. */
private fun T_2.e(error: Throwable) {
    // The method is looked up on each call. This e(Throwable) is told apart from the WebView-typed
    // property e by its argument. A failure inside the target comes back wrapped in an
    // InvocationTargetException.
    T_2::class.java.getDeclaredMethod("sendErrorToListener", Throwable::class.java)
        .apply { isAccessible = true }.invoke(this, error)
}
