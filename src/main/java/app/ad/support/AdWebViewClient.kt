/*
 * Routes WebView callbacks for three placements chosen by placementType: the rewarded ad screen,
 * the interstitial ad screen and a popup WebView. On the ad screens, connection failures and
 * render-process loss report error 900 to the screen's static listener and finish the Activity.
 * Each finished page starts the page's video script with a skip delay and launches a main-thread
 * countdown that calls showSkip() after that many unpaused seconds. For the popup, the first
 * intercepted URL goes to the presenter's view model instead of loading.
 */
package app.ad.support

import android.view.KeyEvent
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded
import webview.WebViewChromeClient

/**
 * [WebViewClient] shared by the rewarded and interstitial ad screens and the DraraTix
 * popup window; [placementType] selects the behaviour.
 */
internal class AdWebViewClient(
    /**
     * For [TYPE_REWARDED] and [TYPE_INTERSTITIAL] the Activity that hosts the WebView;
     * for [TYPE_DRARATIX] the WebView whose client is replaced.
     */
    private val host: KeyEvent.Callback,
    /**
     * For [TYPE_REWARDED] and [TYPE_INTERSTITIAL] the URL that resumes the countdown
     * in [onPageFinished]; for [TYPE_DRARATIX] the object holding the popup presenter.
     */
    private val extra: Any?,
    /** One of [TYPE_REWARDED], [TYPE_INTERSTITIAL], [TYPE_DRARATIX]. */
    private val placementType: Int
) : WebViewClient() {

    // ── Error handling ───────────────────────────────────────────────────────────

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // The older callback is ignored on both ad screens, so only the newer overload below can
        // close them; other placements keep the default behaviour.
        when (placementType) {
            TYPE_REWARDED, TYPE_INTERSTITIAL -> {
                // Ignored on the ad screens
            }
            else -> super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    /** Newer variant used by ShowRewarded and ShowInterstitial. */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        when (placementType) {
            TYPE_REWARDED -> {
                try {
                    // -2, -6 and -8 are WebViewClient's host-lookup, connect and timeout errors,
                    // which mean the ad page cannot load at all. Any other error, or a null one,
                    // falls through to the default handler.
                    if (error != null && (error.errorCode == -2 || error.errorCode == -6 || error.errorCode == -8)) {
                        // Total-error path: report failure and finish the rewarded ad screen
                        ShowRewarded.listener?.onError(900)
                        (host as ShowRewarded).finish()
                    } else {
                        super.onReceivedError(view, request, error)
                    }
                } catch (e: Throwable) {}
            }
            TYPE_INTERSTITIAL -> {
                try {
                    if (error != null && (error.errorCode == -2 || error.errorCode == -6 || error.errorCode == -8)) {
                        // Total-error path: report failure and finish the interstitial screen
                        ShowInterstitial.listener?.onError(900)
                        (host as ShowInterstitial).finish()
                    } else {
                        super.onReceivedError(view, request, error)
                    }
                } catch (e: Throwable) {}
            }
            else -> super.onReceivedError(view, request, error)
        }
    }

    // ── Navigation overrides ─────────────────────────────────────────────────────

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        when (placementType) {
            TYPE_DRARATIX -> {
                (host as WebView).webViewClient = WebViewClient()
                val presenter = (extra as WebViewChromeClient).presenter
                DraraTixLog.d("onCreateWindow " + url)
                presenter.viewModel.onWindowOpenAttempt(url)
                // Returning true stops the WebView from loading the URL itself, since the view
                // model now handles it.
                return true
            }
            else -> {
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (placementType) {
            TYPE_REWARDED -> {
                val renderUrl = host as ShowRewarded
                try {
                    // A positive skipOffset from the VAST linear wins; a null or non-positive
                    // value falls back to the default. For example, skipOffset 15 gives 15.0 while
                    // 0 gives 30.0.
                    val skipDuration = renderUrl.vastData?.linear?.skipOffset?.takeIf { it > 0 }?.toDouble() ?: REWARDED_SKIP_DELAY_DEFAULT
                    renderUrl.webView?.evaluateJavascript("beginVideo($skipDuration)", null)
                    // Only when the finished URL equals the URL passed as extra is the page's
                    // countdownPaused cleared; other pages keep whatever value the page set.
                    if (url == extra as String?) {
                        renderUrl.webView?.evaluateJavascript("countdownPaused = false;", null)
                    }
                    // Each onPageFinished call launches its own countdown, so a page that finishes
                    // twice runs two countdowns against the same screen.
                    CoroutineScope(Dispatchers.Main).launch { runRewardedCountdown(renderUrl, skipDuration) }
                } catch (e: Exception) {
                    return
                } finally {
                    super.onPageFinished(view, url)
                }
            }
            TYPE_INTERSTITIAL -> {
                val renderUrl = host as ShowInterstitial
                try {
                    val skipDuration = renderUrl.vastData?.linear?.skipOffset?.takeIf { it > 0 }?.toDouble() ?: INTERSTITIAL_SKIP_DELAY_DEFAULT
                    renderUrl.webView?.evaluateJavascript("beginVideo($skipDuration)", null)
                    if (url == extra as String?) {
                        renderUrl.webView?.evaluateJavascript("countdownPaused = false;", null)
                    }
                    CoroutineScope(Dispatchers.Main).launch { runInterstitialCountdown(renderUrl, skipDuration) }
                } catch (e: Throwable) {
                }
                // There is no finally here, unlike the rewarded branch; super still runs because
                // this catch does not return.
                super.onPageFinished(view, url)
            }
            else -> super.onPageFinished(view, url)
        }
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        return when (placementType) {
            TYPE_REWARDED, TYPE_INTERSTITIAL -> {
                // The crashed WebView cannot be reused, so it is destroyed before the screen
                // closes. Returning true tells the system the crash was handled, so the app
                // process is not killed.
                view?.destroy()
                // The ad screen cannot continue without its WebView: report failure and finish it
                if (placementType == TYPE_REWARDED) {
                    ShowRewarded.listener?.onError(900)
                    (host as ShowRewarded).finish()
                } else {
                    ShowInterstitial.listener?.onError(900)
                    (host as ShowInterstitial).finish()
                }
                true
            }
            else -> super.onRenderProcessGone(view, detail)
        }
    }

    /** Waits out [skipSeconds] of unpaused playback, then lets the page offer the skip button. */
    private suspend fun runRewardedCountdown(screen: ShowRewarded, skipSeconds: Double) {
        // Ticks once a second and counts down only while screen.paused is false, so paused time
        // stretches the wait. With skipSeconds 5 and two paused ticks, showSkip() runs after about
        // 7 seconds. A finishing Activity ends the loop with no showSkip().
        var left = skipSeconds
        while (left > 0 && !screen.isFinishing) {
            delay(1000L)
            if (!screen.paused) left -= 1
        }
        if (!screen.isFinishing) screen.webView?.evaluateJavascript("showSkip()", null)
    }

    private suspend fun runInterstitialCountdown(screen: ShowInterstitial, skipSeconds: Double) {
        // Same countdown as runRewardedCountdown, checked against the interstitial screen's paused
        // flag.
        var left = skipSeconds
        while (left > 0 && !screen.isFinishing) {
            delay(1000L)
            if (!screen.paused) left -= 1
        }
        if (!screen.isFinishing) screen.webView?.evaluateJavascript("showSkip()", null)
    }

    companion object {
        /**
         * These are the placementType codes passed to the constructor; any other code gets the
         * default WebViewClient behaviour in every callback.
         */
        private const val TYPE_REWARDED = 0
        private const val TYPE_INTERSTITIAL = 1
        private const val TYPE_DRARATIX = 2

        private const val REWARDED_SKIP_DELAY_DEFAULT = 30.0
        private const val INTERSTITIAL_SKIP_DELAY_DEFAULT = 5.0
    }
}
