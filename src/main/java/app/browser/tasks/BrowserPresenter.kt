/*
 * Presents an in-app browser screen. It delegates browser commands to the banner handler and URL
 * handling to the web view bridge, and sets the activity's toolbar buttons and title. It hands the
 * page's bridged requests to the task functions beside it. Navigation commands share the destroyed
 * flag, so only the first of reloadPage, goBack or stopLoading reaches the handler.
 * releaseActivity finishes the activity and drops the references the presenter holds.
 */
package app.browser.tasks

import android.content.Context
import android.widget.ImageButton
import android.widget.TextView
import app.ads4.NativeBridge
import app.controller.AdStateHolder
import app.controller.ActivityCommands
import app.js.JsEngine
import app.handlers2.MediationManager
import app.parcel.FeatureHub
import ad.presentation.PresentationCallbacks
import com.draratix.android.sdk.banner.y_2
import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference
import webview.bridge.UrlHandler
import webview.bridge.WebViewBridge

class BrowserPresenter(
    var activity: BrowserActivityApi?,
    viewModelIdentifier: String,
    jsEngine: JsEngine,
    val scope: CoroutineScope,
    featureHub: FeatureHub,
    val webViewBridge: WebViewBridge,
    bannerHandler: y_2
) : BrowserCommands by bannerHandler, CoroutineScope by scope, UrlHandler by webViewBridge, ActivityCommands, PresentationCallbacks {

    /**
     * Kept as BrowserCommands so the overrides below can call the handler's own reloadPage, goBack
     * and stopLoading.
     */
    val bannerHandler: BrowserCommands = bannerHandler
    /**
     * Set by the first of reloadPage, goBack or stopLoading. Each later call of those three
     * returns without reaching the handler.
     */
    var destroyed = false
    var adapter: MediationManager? = null
    var context: Context? = null

    /** Cleared by each bar update. */
    var isClosing = false

    /** Runs the page's requests on the main thread, as the tasks beside this class take them. */
    private val requests: NativeBridge by lazy { NativeBridge(this, this) }

    init {
        // Gives the banner handler its own NativeBridge for this presenter, separate from the lazy
        // requests bridge.
        bannerHandler.b(NativeBridge(this, this))
        // Registered through a WeakReference, so the pending-callback list does not keep the
        // presenter alive.
        AdStateHolder.initializer?.pendingCallbacks?.add(WeakReference(this))
        // Starting state: both navigation-bar buttons disabled, title cleared, title-bar end
        // button enabled.
        resetToolbar()
    }

    /**
     * Each step is skipped while activity is null; otherwise it must be a DraraTixBrowserActivity
     * with non-null i, or the cast or !! throws.
     */
    fun resetToolbar() {
        (activity as DraraTixBrowserActivity?)?.let { (it.i!!.navigationBar.start as ImageButton).isEnabled = false }
        (activity as DraraTixBrowserActivity?)?.let { (it.i!!.navigationBar.end as ImageButton).isEnabled = false }
        (activity as DraraTixBrowserActivity?)?.let { (it.i!!.titleBar.start as TextView).text = "" }
        (activity as DraraTixBrowserActivity?)?.let { (it.i!!.titleBar.end as ImageButton).isEnabled = true }
    }

    override fun reloadPage() {
        if (destroyed) return
        destroyed = true
        bannerHandler.reloadPage()
    }

    /**
     * Clears the activity's j and l before finishing it, then destroys the presenter and nulls
     * activity, adapter and context. After this, resetToolbar does nothing.
     */
    override fun releaseActivity() {
        (activity as DraraTixBrowserActivity?)?.let {
            it.j = null
            it.l = null
        }
        (activity as DraraTixBrowserActivity?)?.finish()
        destroy()
        activity = null
        adapter = null
        context = null
    }

    override fun goBack() {
        if (destroyed) return
        destroyed = true
        bannerHandler.goBack()
    }

    override fun stopLoading() {
        if (destroyed) return
        destroyed = true
        bannerHandler.stopLoading()
    }


    // The page's requests, as the native bridge forwards them.

    suspend fun closeBrowser() = activityStateRefresh(requests)

    /**
     * Each request passes the lazily built requests bridge to its task function; the first request
     * creates that bridge.
     */
    suspend fun captureImage() = browserStateRefresh(requests)

    suspend fun showToast(messageResId: Int) = showProgressOnPresenter(requests, messageResId)

    suspend fun openShareSheet(text: String) = cacheStateRefresh(requests, text)

    suspend fun createCalendarEvent(eventData: String) = pageStateRefresh(requests, eventData)

    suspend fun setForwardButtonEnabled(enabled: Boolean) = showInterstitial(requests, enabled)

    suspend fun setBackButtonEnabled(enabled: Boolean) = backNavigationDispatcher(requests, enabled)

    suspend fun permissionRequest(permissions: String, requestId: Int) =
        permissionRequestDispatcher(requests, permissions, requestId)

    suspend fun displayError(message: String) = urlUpdater(requests, message)

    suspend fun setHeader(title: String) = showMessageOnPresenter(requests, title)

    suspend fun storePicture(url: String) = contentStateRefresh(requests, url)

    suspend fun webViewLoadStarted(url: String) = showCloseOnPresenter(requests, url)

    suspend fun openOutsideApplication(url: String) = showErrorOnPresenter(requests, url)
}
