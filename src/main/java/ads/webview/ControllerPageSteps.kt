package ads.webview

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceResponse
import app.core.NavigationDecision
import app.sensor.AppUtils
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.IOException
import org.json.JSONObject
import webview.WebViewContainer
import webview.WebViewController
import webview.WebViewHost

// What the offer web view's client (AdWebViewClient mode 2) asks of its controller and host, and
// the MRAID view's steps under the names the client calls them by.

/** The web view's renderer died: the scripts hear of it and the dead web view is released. */
internal fun WebViewController.handleRenderProcessGone() {
    pageListener.sendEvent("onRenderProcessGone", null)
    (host as? WebViewContainer)?.release()
}

/** A load error of the page ([failingUrl]) goes to the page's scripts. */
internal fun WebViewController.reportError(description: String, errorCode: String, failingUrl: String) {
    val error = JSONObject()
        .put("errorMessage", description)
        .put("errorCode", errorCode)
        .put("url", failingUrl)
    pageListener.sendEvent("onReceivedError", error.toString())
}

/**
 * The page's request for "mraid.js" is answered with the packaged MRAID script; every other
 * request (null) is fetched by the web view itself.
 */
internal fun WebViewController.interceptRequest(url: String, scheme: String?, isMainFrame: Boolean): WebResourceResponse? {
    if (isMainFrame || scheme == "data" || !url.substringBefore('?').endsWith("mraid.js")) return null
    val context = (host as? View)?.context ?: return null
    return try {
        WebResourceResponse("text/javascript", "UTF-8", context.assets.open("mraid.js"))
    } catch (e: IOException) {
        null
    }
}

/** Where the controller asks the scripts what to do with a navigation. */
internal val WebViewController.urlHandler: ControllerUrlHandler
    get() = ControllerUrlHandler(this)

internal class ControllerUrlHandler(private val controller: WebViewController) {

    /**
     * The scripts' decision for a navigation to [url]. An "open outside" decision opens the URL in
     * another app here and answers NavigationDecision.handled; no answer allows the navigation.
     */
    fun resolve(url: String, isMainFrame: Boolean): NavigationDecision {
        val json = controller.viewModel.callFunction(
            "urlNavigationAttempt",
            mapOf("url" to url, "isMainFrame" to isMainFrame),
        ) as? String ?: return NavigationDecision.allow
        val decision = AppUtils.parseNavigationDecision(json)
        DraraTixLog.d("urlNavigationAttempt returned with ${decision.value}")
        if (decision == NavigationDecision.OpenOutside) {
            val context = (controller.host as? View)?.context
            try {
                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: android.content.ActivityNotFoundException) {
                DraraTixLog.e("No activity to open $url")
            }
            return NavigationDecision.handled
        }
        return decision
    }
}

/** Loads [url] into the host's web view. */
internal fun WebViewHost.loadUrl(url: String) {
    (this as? WebViewContainer)?.loadUrl(url)
}

internal fun MraidView.injectAppInfo() = MraidView.injectAppInfo(this)

internal fun MraidView.sendSupports() = MraidView.sendSupports(this)

internal fun MraidView.dispatchCommand(command: String) = MraidView.dispatchCommand(this, command)

internal fun MraidView.handleNavigation(url: String) = MraidView.handleNavigation(this, url)
