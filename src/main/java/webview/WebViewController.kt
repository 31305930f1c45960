package webview

import ad.presentation.ViewModelController
import android.app.AlertDialog
import android.net.Uri
import android.view.View
import android.webkit.DownloadListener
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import app.js.JsEngine
import com.draratix.android.sdk.banner.y_2
import events.JsEventPublisher
import kotlinx.coroutines.CoroutineScope

/**
 * The presenter of one offer web view: its container ([host]), its view model in the SDK's
 * scripts, the publishers that tell the scripts about the page ([pageListener]) and the ad's calls
 * ([delegate]), and [jsHandler] for the container's own script calls. The web view's clients call
 * back here.
 */
class WebViewController(
    @JvmField var host: WebViewHost?,
    val viewModelIdentifier: String,
    val jsEngine: JsEngine,
    scope: CoroutineScope,
    val viewModel: ViewModelController,
    val pageListener: JsEventPublisher,
    val delegate: JsEventPublisher,
    val jsHandler: y_2,
) : DownloadListener, CoroutineScope by scope {

    /** The container, under the name the continuations use; null once it is released. */
    var webViewHost: WebViewHost?
        get() = host
        set(value) {
            host = value
        }

    /** Permission requests waiting for the scripts' answer, by the id they were sent under. */
    val pendingPermissionRequests: MutableMap<Int, PermissionRequest> = HashMap()

    /** The id the next permission request gets. */
    var pendingCount = 0

    /** The page's open file chooser, answered once with the picked files or null. */
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Shows the page's alert ([isAlert]) or confirm dialog; OK confirms [result], Cancel and
     * dismissing cancel it. Without a container on screen the dialog is cancelled at once.
     */
    fun onJsAlert(isAlert: Boolean, url: String, message: String, result: JsResult) {
        val context = (host as? View)?.context
        if (context == null) {
            result.cancel()
            return
        }
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, JsDialogClickListener(result, 0))
            .setOnCancelListener { result.cancel() }
        if (!isAlert) {
            builder.setNegativeButton(android.R.string.cancel, JsDialogClickListener(result, 1))
        }
        builder.show()
    }

    /** A download the page starts goes to the scripts, which decide whether to open it. */
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        delegate.sendEvent("onDownloadStart", url)
    }
}
