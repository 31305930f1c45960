/*
 * Relays callbacks from the native ad interfaces to a presenter held through a WeakReference, so
 * the bridge itself does not keep the presenter reachable. Each override starts a coroutine in the
 * supplied scope, reads the reference inside it, casts to the presenter type that method expects
 * and calls through, skipping the call if the presenter is gone. Methods that more than one
 * presenter type handles switch on mode first, and the rest assume a single type. A few
 * BaseViewController calls run a task object on the main dispatcher instead of a presenter method.
 * Callers get no result or completion signal back.
 */
package app.ads4

import ad.overlay.BaseViewController
import ad.overlay.OpenOutsideTask
import ad.overlay.PermissionRequestTask
import ad.overlay.ReportPowerStateAction
import ad.overlay.ShareSheetTask
import app.browser.tasks.BrowserPresenter
import app.browser.tasks.BrowserCallbacks
import com.draratix.android.sdk.banner.BannerNativeInterface
import com.draratix.android.sdk.banner.g_2
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Forwards native interface calls to a weakly held presenter, each call on its own coroutine.
 * [mode] tells which presenter type is held: 0 for [BaseViewController], 1 for [g_2],
 * 2 for [BrowserPresenter].
 */
internal class NativeBridge(
    private val mode: Int,
    private val scope: CoroutineScope,
    internal val presenterRef: WeakReference<Any>,
) : NativeAdListener,
    CoroutineScope,
    BannerNativeInterface,
    BrowserCallbacks {
    /**
     * Mode 0 binds a BaseViewController, which is also passed as the coroutine scope, so launched
     * work runs in that controller's own context.
     */
    constructor(presenter: BaseViewController, scope: BaseViewController) : this(
        mode = 0,
        scope = scope,
        presenterRef = WeakReference(presenter),
    )
    /**
     * Mode 1 binds a g_2, with its scope supplied separately.
     */
    constructor(presenter: g_2, scope: CoroutineScope) : this(
        mode = 1,
        scope = scope,
        presenterRef = WeakReference(presenter),
    )
    /**
     * Mode 2 binds a BrowserPresenter; any mode other than 0 or 1 reaches the else branches below,
     * which cast to BrowserPresenter or to g_2 depending on the method.
     */
    constructor(presenter: BrowserPresenter, scope: CoroutineScope) : this(
        mode = 2,
        scope = scope,
        presenterRef = WeakReference(presenter),
    )

    /**
     * Every branch returns the scope's context, so all launches below use its dispatcher and,
     * under kotlinx.coroutines rules, become children of its Job when it has one and are cancelled
     * with that scope.
     */
    override val coroutineContext: CoroutineContext
        get() = when (mode) {
            0 -> scope.coroutineContext
            1 -> scope.coroutineContext
            else -> scope.coroutineContext
        }

    /**
     * Methods that do not switch on mode assume one presenter type, here g_2; the cast is
     * evaluated inside the coroutine, so a held presenter of another type fails there rather than
     * in the caller.
     */
    override fun startOMSession() {
        // launch returns at once; the presenter call runs later on the scope's dispatcher, and a
        // cleared reference makes the safe call do nothing.
        launch {
            val presenter = presenterRef.get() as g_2?
            presenter?.startOMSession()
        }
    }

    /**
     * Unlike the no-argument overload, this one targets BaseViewController, so which presenter a
     * start call reaches depends on whether args is passed.
     */
    override fun startOMSession(args: String) {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.startOMSession(args)
        }
    }

    /**
     * endOMSession goes to BaseViewController, while finishOMSession below goes to g_2.
     */
    override fun endOMSession() {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.endOMSession()
        }
    }

    override fun finishOMSession() {
        launch {
            val presenter = presenterRef.get() as g_2?
            presenter?.finishOMSession()
        }
    }

    override fun adImpression() {
        launch {
            val presenter = presenterRef.get() as g_2?
            presenter?.adImpression()
        }
    }

    override fun onAdClicked() {
        launch {
            val presenter = presenterRef.get() as g_2?
            presenter?.onAdClicked()
        }
    }

    override fun loadAdSuccess() {
        launch {
            val presenter = presenterRef.get() as g_2?
            presenter?.loadAdSuccess()
        }
    }

    override fun loadAdFailed(error: String) {
        launch {
            val presenter = presenterRef.get() as g_2?
            presenter?.loadAdFailed(error)
        }
    }

    /**
     * interval and threshold reach g_2 unchanged; this bridge applies no units or range checks.
     */
    override fun startVisibilityTracking(interval: Long, threshold: Int) {
        launch {
            val presenter = presenterRef.get() as g_2?
            presenter?.startVisibilityTracking(interval, threshold)
        }
    }

    override fun stopVisibilityTracking() {
        launch {
            val presenter = presenterRef.get() as g_2?
            presenter?.stopVisibilityTracking()
        }
    }

    /**
     * Assumes a BrowserPresenter, the type bound in mode 2.
     */
    override fun closeBrowser() {
        launch {
            val presenter = presenterRef.get() as BrowserPresenter?
            presenter?.closeBrowser()
        }
    }

    override fun captureImage() {
        // Mode 0 goes to BaseViewController; modes 1 and 2 both take the else branch and cast to
        // BrowserPresenter.
        when (mode) {
            0 -> launch {
                val presenter = presenterRef.get() as BaseViewController?
                presenter?.captureImage()
            }
            else -> launch {
                val presenter = presenterRef.get() as BrowserPresenter?
                presenter?.captureImage()
            }
        }
    }

    override fun showToast(displayTime: Int) {
        // Same mode split as captureImage, with displayTime forwarded unchanged.
        when (mode) {
            0 -> launch {
                val presenter = presenterRef.get() as BaseViewController?
                presenter?.showToast(displayTime)
            }
            else -> launch {
                val presenter = presenterRef.get() as BrowserPresenter?
                presenter?.showToast(displayTime)
            }
        }
    }

    /**
     * In mode 0 the share sheet is opened through ShareSheetTask instead of a presenter method;
     * other modes call BrowserPresenter directly.
     */
    override fun openShareSheet(data: String) {
        when (mode) {
            0 -> launch {
                val presenter = presenterRef.get() as BaseViewController?
                if (presenter != null) {
                    // withContext suspends this coroutine until the task block finishes on
                    // Dispatchers.Main; the cast lets the task object stand where a suspend
                    // CoroutineScope block is expected, and the surrounding null check skips it
                    // once the presenter is collected.
                    withContext(Dispatchers.Main, ShareSheetTask(presenter, data, null) as suspend CoroutineScope.() -> Any?)
                }
            }
            else -> launch {
                val presenter = presenterRef.get() as BrowserPresenter?
                presenter?.openShareSheet(data)
            }
        }
    }

    override fun createCalendarEvent(data: String) {
        // Routed for all three modes, each branch casting to the presenter type bound in that
        // mode.
        when (mode) {
            0 -> launch {
                val presenter = presenterRef.get() as BaseViewController?
                presenter?.createCalendarEvent(data)
            }
            1 -> launch {
                val presenter = presenterRef.get() as g_2?
                presenter?.createCalendarEvent(data)
            }
            else -> launch {
                val presenter = presenterRef.get() as BrowserPresenter?
                presenter?.createCalendarEvent(data)
            }
        }
    }

    override fun setForwardButtonEnabled(enable: Boolean) {
        // Mode 0 goes to BaseViewController and every other mode to BrowserPresenter, as in
        // setBackButtonEnabled below.
        when (mode) {
            0 -> launch {
                val presenter = presenterRef.get() as BaseViewController?
                presenter?.setForwardButtonEnabled(enable)
            }
            else -> launch {
                val presenter = presenterRef.get() as BrowserPresenter?
                presenter?.setForwardButtonEnabled(enable)
            }
        }
    }

    override fun setBackButtonEnabled(enable: Boolean) {
        when (mode) {
            0 -> launch {
                val presenter = presenterRef.get() as BaseViewController?
                presenter?.setBackButtonEnabled(enable)
            }
            else -> launch {
                val presenter = presenterRef.get() as BrowserPresenter?
                presenter?.setBackButtonEnabled(enable)
            }
        }
    }

    override fun permissionRequest(permissions: String, requestId: Int) {
        // Mode 0 wraps the request in PermissionRequestTask on the main dispatcher, passing
        // requestId before the presenter and permissions; other modes forward permissions then
        // requestId to BrowserPresenter.
        when (mode) {
            0 -> launch {
                val presenter = presenterRef.get() as BaseViewController?
                if (presenter != null) {
                    withContext(Dispatchers.Main, PermissionRequestTask(requestId, presenter, permissions, null) as suspend CoroutineScope.() -> Any?)
                }
            }
            else -> launch {
                val presenter = presenterRef.get() as BrowserPresenter?
                presenter?.permissionRequest(permissions, requestId)
            }
        }
    }

    /**
     * The closability and dialog calls that follow all assume BaseViewController, the mode 0 type.
     */
    override fun setClosable(closable: Boolean) {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.setClosable(closable)
        }
    }

    override fun showCancelDialog(message: String, exitButton: String, continueButton: String) {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.showCancelDialog(message, exitButton, continueButton)
        }
    }

    override fun dismissOfferCancellationDialog() {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.dismissOfferCancellationDialog()
        }
    }

    override fun showDialog(jsonConfiguration: String) {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.showDialog(jsonConfiguration)
        }
    }

    override fun showErrorDialog(message: String) {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.showErrorDialog(message)
        }
    }

    /**
     * displayError and setHeader assume BrowserPresenter.
     */
    override fun displayError(message: String) {
        launch {
            val presenter = presenterRef.get() as BrowserPresenter?
            presenter?.displayError(message)
        }
    }

    override fun setHeader(header: String) {
        launch {
            val presenter = presenterRef.get() as BrowserPresenter?
            presenter?.setHeader(header)
        }
    }

    /**
     * Assumes BaseViewController; the flag is forwarded unchanged.
     */
    override fun useCustomClose(isCustomClose: Boolean) {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.useCustomClose(isCustomClose)
        }
    }

    /**
     * Assumes BaseViewController, like the dialog calls above.
     */
    override fun closeAdExperience() {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.closeAdExperience()
        }
    }

    override fun storePicture(url: String) {
        // Routed per mode like createCalendarEvent; the same url reaches whichever presenter type
        // is held.
        when (mode) {
            0 -> launch {
                val presenter = presenterRef.get() as BaseViewController?
                presenter?.storePicture(url)
            }
            1 -> launch {
                val presenter = presenterRef.get() as g_2?
                presenter?.storePicture(url)
            }
            else -> launch {
                val presenter = presenterRef.get() as BrowserPresenter?
                presenter?.storePicture(url)
            }
        }
    }

    /**
     * Runs ReportPowerStateAction on Dispatchers.Main for a live BaseViewController, passed
     * without the cast the other task objects use.
     */
    override fun reportPowerState() {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            if (presenter != null) {
                withContext(Dispatchers.Main, ReportPowerStateAction(presenter, null))
            }
        }
    }

    /**
     * Assumes BaseViewController; both orientation arguments reach it unchanged.
     */
    override fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientationChange: String) {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.setOrientationProperties(allowOrientationChange, forceOrientationChange)
        }
    }

    /**
     * Assumes BrowserPresenter, which receives the url of the page that began loading.
     */
    override fun webViewLoadStarted(url: String) {
        launch {
            val presenter = presenterRef.get() as BrowserPresenter?
            presenter?.webViewLoadStarted(url)
        }
    }

    override fun draraTixBrowserClosed() {
        // Mode 0 reaches BaseViewController; the else branch, taken by modes 1 and 2, casts to
        // g_2.
        when (mode) {
            0 -> launch {
                val presenter = presenterRef.get() as BaseViewController?
                presenter?.draraTixBrowserClosed()
            }
            else -> launch {
                val presenter = presenterRef.get() as g_2?
                presenter?.draraTixBrowserClosed()
            }
        }
    }

    override fun showDraraTixBrowser(viewModelIdentifier: String) {
        // Same split as draraTixBrowserClosed, forwarding viewModelIdentifier unchanged.
        when (mode) {
            0 -> launch {
                val presenter = presenterRef.get() as BaseViewController?
                presenter?.showDraraTixBrowser(viewModelIdentifier)
            }
            else -> launch {
                val presenter = presenterRef.get() as g_2?
                presenter?.showDraraTixBrowser(viewModelIdentifier)
            }
        }
    }

    override fun showPlatformBrowser(url: String) {
        // Same split as draraTixBrowserClosed, forwarding url unchanged.
        when (mode) {
            0 -> launch {
                val presenter = presenterRef.get() as BaseViewController?
                presenter?.showPlatformBrowser(url)
            }
            else -> launch {
                val presenter = presenterRef.get() as g_2?
                presenter?.showPlatformBrowser(url)
            }
        }
    }

    /**
     * The countdown calls assume BaseViewController; duration is forwarded unchanged.
     */
    override fun startCountDownTimer(duration: Int) {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.startCountDownTimer(duration)
        }
    }

    override fun resumeCountDownTimer() {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.resumeCountDownTimer()
        }
    }

    override fun pauseCountDownTimer() {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.pauseCountDownTimer()
        }
    }

    override fun openOutsideApplication(url: String) {
        // Mode 0 uses OpenOutsideTask on the main dispatcher; modes 1 and 2 call
        // openOutsideApplication on their own presenter types.
        when (mode) {
            0 -> launch {
                val presenter = presenterRef.get() as BaseViewController?
                if (presenter != null) {
                    withContext(Dispatchers.Main, OpenOutsideTask(presenter, url, null) as suspend CoroutineScope.() -> Any?)
                }
            }
            1 -> launch {
                val presenter = presenterRef.get() as g_2?
                presenter?.openOutsideApplication(url)
            }
            else -> launch {
                val presenter = presenterRef.get() as BrowserPresenter?
                presenter?.openOutsideApplication(url)
            }
        }
    }

    /**
     * The finish and next buttons and the web-traffic and thank-you calls below all go to
     * BaseViewController.
     */
    override fun showFinishButton() {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.showFinishButton()
        }
    }

    override fun showNextButton() {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.showNextButton()
        }
    }

    /**
     * Forwards to onMessageReceived, replacing a null customUserId with an empty string, so that
     * method always gets a non-null value and cannot tell a null user ID from an empty one.
     */
    override fun loadWebTrafficPage(url: String, placementRequestIdentifier: Int, customUserId: String?) {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.onMessageReceived(url, placementRequestIdentifier, customUserId ?: "")
        }
    }

    /**
     * The thank-you URL is passed as the argument of onTitleChanged, not to a method named after
     * the page.
     */
    override fun loadThankYouPage(url: String) {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.onTitleChanged(url)
        }
    }

    /**
     * The skip flag reaches BaseViewController unchanged.
     */
    override fun skipThankYouPage(skip: Boolean) {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.skipThankYouPage(skip)
        }
    }

    /**
     * placementRequestIdentifier is forwarded unchanged to BaseViewController.
     */
    override fun showWebTrafficHeader(placementRequestIdentifier: Int) {
        launch {
            val presenter = presenterRef.get() as BaseViewController?
            presenter?.showWebTrafficHeader(placementRequestIdentifier)
        }
    }
}
