/*
 * Runs a full-screen web traffic ad. It places a web view, an offer container, a header fragment
 * and a footer fragment inside the controller's layout, and turns page and timer events into
 * header changes and small action objects. setupLayout must run before any callback that reads the
 * header or footer fields, since they are only assigned there. Each suspend callback switches to
 * the main dispatcher before it touches views. Footer taps go either to the web view's history or
 * to the shared full-screen connector.
 */
package ad.overlay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import sdk.AdSdk
import ad.util.parseColor
import app.core.ImageCache
import app.ads.WebTrafficAd
import app.parcel.FeatureHub
import app.admon.AdsManager
import app.handlers2.TypedHolder
import ad.presentation.PresentationController
import app.powerstate.PowerStateSource
import app.state2.ConnectivityListener
import app.core.InternetConnectionDialog
import ad.bridge.AdListenerBridge
import app.footer.FooterPresenter
import ad.header.WebTrafficHeaderPresenter
import webview.WebViewContainer
import com.draratix.android.R
import com.draratix.android.sdk.footer.FooterContract
import com.draratix.android.sdk.footer.FooterFragment
import com.draratix.android.sdk.header.WebTrafficHeaderFragment
import com.draratix.android.sdk.utility.DraraTixLog
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WebTrafficPresenter(
    activity: AppCompatActivity,
    bundle: Bundle?,
    distributorId: String,
    internal val sessionConfig: WebTrafficAd,
    viewControllerListener: BrowserPresenter,
    eventController: AdListenerBridge,
    private val imageCacheManager: ImageCache,
    webViewFactory: TypedHolder,
    activityResultListener: PresentationController,
    sessionHolder: SessionHolder?,
    powerSaveMode: PowerStateSource,
    scope: CoroutineScope,
    networkConnectionMonitor: ConnectivityListener,
    internetConnectionDialog: InternetConnectionDialog,
    eventPublisher: FeatureHub,
    fullScreenSharedConnector: FullScreenSharedConnector
) : BaseViewController(
    activity,
    bundle,
    viewControllerListener,
    activityResultListener,
    powerSaveMode,
    webViewFactory,
    sessionHolder,
    sessionConfig,
    scope,
    networkConnectionMonitor,
    internetConnectionDialog,
    eventPublisher,
    fullScreenSharedConnector
), FooterContract.URLPresenter, FooterContract.NavigationPresenter {

    @JvmField
    internal var backgroundJob: Job? = null
    /**
     * When true, the next recreateWebView clears this flag and runs interstitialAdHandler on the
     * IO dispatcher instead of stopping and releasing the old web view.
     */
    internal var pendingReload: Boolean = false
    @JvmField
    internal var stateCode = 0

    /**
     * These lateinit views and presenters are assigned only in setupLayout; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var footerFragment: FooterFragment
    internal lateinit var footerPresenter: FooterPresenter

    private lateinit var webTrafficHeaderFragment: WebTrafficHeaderFragment
    internal lateinit var webTrafficHeaderPresenter: WebTrafficHeaderPresenter

    private lateinit var webTrafficContainer: RelativeLayout
    private lateinit var offerContainer: RelativeLayout
    private lateinit var webTrafficLayout: RelativeLayout

    /**
     * Switches to Main, then builds and runs a PageInfoUpdater with the new seconds value. The
     * other UI callbacks below follow the same pattern.
     */
    override suspend fun onCountChanged(seconds: Int) = withContext(Dispatchers.Main) {
        PageInfoUpdater(seconds, this@WebTrafficPresenter).update()
    }

    override suspend fun onMessageReceived(
        url: String,
        playTime: Int,
        sourceId: String
    ) = withContext(Dispatchers.Main) {
        OpenWebPage(playTime, this@WebTrafficPresenter, sourceId, url)()
    }

    override suspend fun loadUrl(url: String) = withContext(Dispatchers.Main) {
        TimerStartAction(this@WebTrafficPresenter, url).run()
    }

    /**
     * Puts the header into its next-button state. The countdown, finish button and spinner are
     * hidden, and the next button is shown with the text, parsed colors and size from the header
     * config. The close button is left as it is.
     */
    override suspend fun onResume() = withContext(Dispatchers.Main) {
        val headerView = webTrafficHeaderPresenter.headerView
        headerView.hideCountDown()
        headerView.hideFinishButton()
        headerView.hideProgressSpinner()
        val headerConfig = webTrafficHeaderPresenter.headerConfig
        headerView.showNextButton(
            headerConfig.nextButtonText,
            parseColor(headerConfig.nextButtonColor),
            parseColor(headerConfig.buttonAccentColor),
            headerConfig.nextButtonWidth,
            headerConfig.nextButtonHeight
        )
    }

    override suspend fun updateFullScreen(fullScreen: Boolean) = withContext(Dispatchers.Main) {
        ResetHeaderState(this@WebTrafficPresenter, fullScreen)()
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        fullScreenSharedConnector.onContentCreated()
    }

    /**
     * The StartTimerTask instance itself is passed as the coroutine block, so it runs on Main with
     * the new height; onPause uses PauseTimerTask the same way.
     */
    override suspend fun onSizeChanged(height: Int) =
        withContext(Dispatchers.Main, StartTimerTask(height, this@WebTrafficPresenter, null) as suspend CoroutineScope.() -> Unit)

    override suspend fun onTitleChanged(title: String) = withContext(Dispatchers.Main) {
        updateTitle(this@WebTrafficPresenter, title)
    }

    override suspend fun onPause() =
        withContext(Dispatchers.Main, PauseTimerTask(this@WebTrafficPresenter, null) as suspend CoroutineScope.() -> Unit)

    override suspend fun onVisibilityChanged(loadMore: Boolean) = withContext(Dispatchers.Main) {
        forwardNavigationUpdater(this@WebTrafficPresenter, loadMore)
    }

    /**
     * At the end of the flow every other header control is hidden, this time including the close
     * button, before the finish button is shown.
     */
    override suspend fun showFinishButton() = withContext(Dispatchers.Main) {
        val headerView = webTrafficHeaderPresenter.headerView
        headerView.hideCloseButton()
        headerView.hideCountDown()
        headerView.hideNextButton()
        headerView.hideProgressSpinner()
        val headerConfig = webTrafficHeaderPresenter.headerConfig
        headerView.showFinishButton(
            headerConfig.finishButtonText,
            parseColor(headerConfig.finishButtonColor),
            parseColor(headerConfig.buttonAccentColor),
            headerConfig.finishButtonWidth,
            headerConfig.finishButtonHeight
        )
    }

    override suspend fun onFocusChanged(hasFocus: Boolean) = withContext(Dispatchers.Main) {
        UpdateBackNavigation(this@WebTrafficPresenter, hasFocus)()
    }

    /**
     * The argument is prefixed with the javascript: scheme, so the web view runs it as script in
     * the current page instead of navigating to it.
     */
    override fun onNavigate(url: String) {
        webView.loadUrl("javascript:$url")
    }

    override suspend fun onStop() = withContext(Dispatchers.Main) {
        stopTimerTask(this@WebTrafficPresenter)
    }

    override fun didTapBack() {
        webView.webView.goBack()
    }

    override fun didTapForward() {
        webView.webView.goForward()
    }

    /**
     * Icon and URL taps are only logged here and then handed to the shared full-screen connector.
     */
    override fun didTapIcon(position: Int) {
        DraraTixLog.d("did tap icon at index $position")

        fullScreenSharedConnector.onIconTapped(position)
    }

    override fun didTapURL(url: String) {
        DraraTixLog.d("did tap url $url")

        fullScreenSharedConnector.onUrlTapped(url)
    }

    /**
     * The old view's layout params are saved first, so the new container lands in the same slot
     * once the old one is removed.
     */
    internal suspend fun recreateWebView() {
        val originalLayoutParams = webView.layoutParams
        webTrafficContainer.removeView(webView)

        // The flag is cleared before the handler runs, so each reload request is handled once.
        if (pendingReload) {
            pendingReload = false
            withContext(Dispatchers.IO) {
                interstitialAdHandler(this@WebTrafficPresenter)
            }
        } else {
            webView.webView.stopLoading()
            webView.release()
        }

        // The new container is bound to the connector's view-model identifier and the ad's
        // identifier, and is given the activity. It then replaces webView, so later calls in this
        // presenter act on it.
        val webViewContainer = WebViewContainer(activity.baseContext)
        webViewContainer.bindViewModel(
            fullScreenSharedConnector.viewModelIdentifier(),
            baseAd.identifier()
        )
        webViewContainer.activity = activity
        webView = webViewContainer
        webTrafficContainer.addView(webViewContainer, originalLayoutParams)
    }

    override fun onDestroy() {
        // The web view is detached only while it still has a parent; the base class teardown runs
        // afterwards.
        if (webView.parent != null) {
            webTrafficContainer.removeView(webView)
        }
        super.onDestroy()
    }

    override fun setupLayout() {
        super.setupLayout()
        // With attachToRoot set to true, inflate returns the root layout, so this lookup searches
        // the whole layout after the inflated content is attached.
        webTrafficLayout = activity.layoutInflater.inflate(
            R.layout.offershub_container_web_traffic_fragment,
            layout,
            true
        ).findViewById<View>(R.id.draratix_webtraffic) as RelativeLayout

        webTrafficContainer = webTrafficLayout.findViewById<View>(R.id.webtraffic_container) as RelativeLayout
        // The stub marks where the web view goes. It is removed and the current webView takes its
        // layout params; the !! throws if the layout has no stub.
        val webViewContainer = webTrafficContainer.findViewById<View>(R.id.webview_stub)!!
        val webViewContainerLayoutParams = webViewContainer.layoutParams
        webTrafficContainer.removeView(webViewContainer)
        webTrafficContainer.addView(webView, webViewContainerLayoutParams)

        offerContainer = webTrafficLayout.findViewById<View>(R.id.offer_container) as RelativeLayout
        val fullscreenVideoContainerLayout =
            webTrafficLayout.findViewById<View>(R.id.fullScreenVideoContainer) as RelativeLayout

        AdSdk.prepareContainer(offerContainer)

        // These casts throw if the fragment ids do not resolve to fragments of these types in the
        // activity's fragment manager.
        footerFragment =
            activity.supportFragmentManager.findFragmentById(R.id.fragment_footer) as FooterFragment
        webTrafficHeaderFragment =
            activity.supportFragmentManager.findFragmentById(R.id.fragment_web_traffic_header_top) as WebTrafficHeaderFragment

        // The footer receives this presenter for both URL and navigation callbacks, with
        // navigation always enabled. The header presenter receives this as its presentation
        // controller, so header actions come back here.
        footerPresenter = FooterPresenter(
            urlPresenter = this,
            navigationPresenter = this,
            footerUIModel = sessionConfig.footer,
            view = footerFragment,
            navigationEnabled = true,
            imageCacheManager = imageCacheManager
        )
        webTrafficHeaderPresenter = WebTrafficHeaderPresenter(
            headerConfig = sessionConfig.header,
            headerView = webTrafficHeaderFragment,
            headerContainer = fullScreenSharedConnector.isHeaderVisible(),
            presentationController = this
        )
    }
}
