package ad.overlay

import ad.presentation.PresentationController
import android.app.Dialog
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.ads4.NativeBridge
import app.ads4.showOfferCancelDialog
import app.core.InternetConnectionDialog
import app.handlers2.TypedHolder
import app.model.AdConfig
import app.parcel.FeatureHub
import app.powerstate.PowerStateSource
import app.state2.ConnectivityListener
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import webview.WebViewContainer

/**
 * The offer viewer's screen: a full-size layout holding the ad's web view. The web page talks to
 * it through [nativeBridge]; each request runs as one of the tasks beside this class on the main
 * thread. Subclasses add their own views in [setupLayout] and [onCreateContent].
 */
internal abstract class BaseViewController(
    @JvmField val activity: AppCompatActivity,
    @JvmField val savedInstanceState: Bundle?,
    @JvmField val baseViewControllerListener: BrowserPresenter,
    @JvmField val activityResultListener: PresentationController,
    @JvmField val powerSaveMode: PowerStateSource,
    typedHolder: TypedHolder,
    @JvmField val sessionHolder: SessionHolder?,
    @JvmField val baseAd: AdConfig,
    scope: CoroutineScope,
    @JvmField val networkConnectionMonitor: ConnectivityListener,
    @JvmField val internetConnectionDialog: InternetConnectionDialog,
    @JvmField val eventPublisher: FeatureHub,
    @JvmField val fullScreenSharedConnector: FullScreenSharedConnector,
) : CoroutineScope by scope {

    /** The tasks reach the listener under this name. */
    @JvmField
    val handler: BrowserPresenter = baseViewControllerListener

    /** The Java tasks reach the measurement state under this name. */
    @JvmField
    val webViewFactory: SessionHolder? = sessionHolder

    lateinit var layout: RelativeLayout
    lateinit var webView: WebViewContainer

    @JvmField
    var alertDialog: Dialog? = null

    /** Set once the ad is closing, so the layout is no longer changed. */
    @JvmField
    var isLayoutReady = false

    /** Whether the page allows the ad to be closed with the back button. */
    var isClosable = true

    /** The page's own dialogs. */
    val backPressHandler = DialogPresenter(this)

    val nativeBridge: NativeBridge by lazy { NativeBridge(this, this) }

    /** Builds the screen: [setupLayout], then the subclass content, then shows it. */
    fun onCreate() {
        setupLayout()
        onCreateContent(savedInstanceState)
        activity.setContentView(layout)
    }

    open fun setupLayout() {
        layout = RelativeLayout(activity)
        webView = WebViewContainer(activity.baseContext)
        webView.activity = activity
    }

    open fun onCreateContent(savedInstanceState: Bundle?) {}

    open fun onNavigate(url: String) {}

    open fun onDestroy() {
        alertDialog?.dismiss()
        alertDialog = null
        webView.release()
        cancel()
    }

    /** The close button and the closing calls end the ad and finish the activity. */
    fun close() {
        launch { closeAdExperience() }
    }

    suspend fun closeAdExperience() {
        onMain(FinishActivityTask(this, null))
    }

    /** The exit button of the cancel dialog: leaves the offer as the back button does. */
    suspend fun backPressCommand() {
        if (isClosable) closeAdExperience()
    }

    /** Loads the page again once the connection is back. */
    fun retry(activity: AppCompatActivity) {
        DraraTixLog.d("Retrying offer page")
        webView.webView.reload()
    }

    // Requests from the page.

    suspend fun showToast(messageResId: Int) = onMain(ShowToastTask(this, messageResId, null))

    suspend fun createCalendarEvent(eventData: String) = onMain(CalendarEventTask(this, eventData, null))

    suspend fun showDraraTixBrowser(url: String) = onMain(ShowBrowserTask(this, url, null))

    suspend fun showPlatformBrowser(url: String) = onMain(ShowPlatformBrowserTask(this, url, null))

    suspend fun draraTixBrowserClosed() = onMain(BrowserClosedTask(this, null))

    suspend fun showErrorDialog(message: String) = onMain(ErrorDialogTask(this, message, null))

    suspend fun dismissOfferCancellationDialog() = onMain(DismissDialogTask(this, null))

    suspend fun showCancelDialog(message: String, exitButton: String, continueButton: String) =
        withContext(Dispatchers.Main) { nativeBridge.showOfferCancelDialog(message, exitButton, continueButton) }

    suspend fun showDialog(jsonConfiguration: String) =
        withContext(Dispatchers.Main) { ShowDialog(jsonConfiguration, this@BaseViewController)() }

    suspend fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientationChange: String) =
        withContext(Dispatchers.Main) { SetOrientation(forceOrientationChange, this@BaseViewController, allowOrientationChange)() }

    suspend fun useCustomClose(isCustomClose: Boolean) = withContext(Dispatchers.Main) { setCustomClose(isCustomClose) }

    suspend fun setClosable(closable: Boolean) {
        isClosable = closable
    }

    suspend fun startOMSession(args: String) = withContext(Dispatchers.Main) { startOmSession(args) }

    suspend fun endOMSession() = onMain(OmSessionEndTask(this, null))

    /** The offer screen saves no pictures; the request is logged and dropped. */
    suspend fun captureImage() {
        DraraTixLog.d("captureImage is not supported on this screen")
    }

    suspend fun storePicture(url: String) {
        DraraTixLog.d("storePicture is not supported on this screen")
    }

    // What each kind of screen does on its own; the offer screen needs none of them.

    open suspend fun loadUrl(url: String) = withContext(Dispatchers.Main) { webView.loadUrl(url) }

    open suspend fun onMessageReceived(url: String, placementRequestIdentifier: Int, customUserId: String) {}

    open suspend fun onTitleChanged(title: String) {}

    open suspend fun onCountChanged(seconds: Int) {}

    open suspend fun onSizeChanged(height: Int) {}

    open suspend fun onResume() {}

    open suspend fun onPause() {}

    open suspend fun onStop() {}

    open suspend fun onFocusChanged(hasFocus: Boolean) {}

    open suspend fun onVisibilityChanged(isAppInForeground: Boolean) {}

    open suspend fun updateFullScreen(fullscreen: Boolean) {}

    open suspend fun showFinishButton() {}

    open suspend fun showNextButton() {}

    open suspend fun skipThankYouPage(skip: Boolean) {}

    open suspend fun showWebTrafficHeader(placementRequestIdentifier: Int) {}

    open suspend fun startCountDownTimer(duration: Int) {}

    open suspend fun resumeCountDownTimer() {}

    open suspend fun pauseCountDownTimer() {}

    open suspend fun setForwardButtonEnabled(enabled: Boolean) {}

    open suspend fun setBackButtonEnabled(enabled: Boolean) {}

    open suspend fun requestResult() {}

    /** Runs one of the compiled task lambdas beside this class on the main thread. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun onMain(task: Any) {
        withContext(Dispatchers.Main, task as suspend CoroutineScope.() -> Any?)
    }
}
