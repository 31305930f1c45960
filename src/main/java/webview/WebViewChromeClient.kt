package webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.draratix.android.sdk.utility.DraraTixLog
import app.controller.AdStateHolder

internal class WebViewChromeClient(internal val presenter: WebViewController) : WebChromeClient() {

    init {
        // Notifies the holder on every client creation, if an instance exists.
        AdStateHolder.instance?.onWebChromeClientCreated()
    }

    /**
     * Falls back to a blank 10x10 bitmap when the platform supplies no poster.
     */
    override fun getDefaultVideoPoster(): Bitmap = super.getDefaultVideoPoster()
        ?: Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)

    /**
     * Opens the requested window in a new WebView and hands it back through the transport in [resultMsg].
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        val webView = WebView(view.context)
        webView.webViewClient = app.ad.support.AdWebViewClient(
            webView,
            this,
            2
        )
        // Expects the WebViewTransport the platform puts in resultMsg; sending the message hands
        // over the new webview, and returning true reports the window as created.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.setWebView(webView)
        resultMsg.sendToTarget()
        return true
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // true marks an alert and false a confirm; returning true leaves resolving result to the
        // controller.
        presenter.onJsAlert(true, url, message, result)
        return true
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        presenter.onJsAlert(false, url, message, result)
        return true
    }

    /*
     * Stores the request under the next pending id and forwards it to the view model.
     */
    override fun onPermissionRequest(request: PermissionRequest) {
        // The id is pendingCount before the increment, so the first request gets 0, the next 1.
        presenter.pendingPermissionRequests.put(presenter.pendingCount, request)
        presenter.viewModel.onPermissionRequest(request, presenter.pendingCount)
        presenter.pendingCount++
    }

    /**
     *  Cancels any pending file chooser callback and lets the view model show a new file chooser.
     */
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        DraraTixLog.d("onShowFileChooser")
        // Answers any earlier callback with null before replacing it, so only one callback is
        // outstanding.
        presenter.fileChooserCallback?.onReceiveValue(null)
        presenter.fileChooserCallback = filePathCallback

        return presenter.viewModel.onShowFileChooser(fileChooserParams)
    }
}
