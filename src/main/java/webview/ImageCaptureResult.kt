/*
 * Hands a captured image path to the controller's pending file chooser callback as a one-element
 * Uri array.
 */
package webview

import android.net.Uri
import com.draratix.android.sdk.utility.DraraTixLog

internal class ImageCaptureResult(
    private val presenter: WebViewController,
    private val path: String
) {
    fun deliver() {
        presenter.run {
            if (this@ImageCaptureResult.path.isBlank()) {
                DraraTixLog.d("Image capture returned with empty path.")
                this.fileChooserCallback?.onReceiveValue(null)
            } else {
                fileChooserCallback?.onReceiveValue(listOf(Uri.parse(this@ImageCaptureResult.path)).toTypedArray())
            }
            // The callback is cleared in both branches, so this result cannot answer the same
            // callback twice.
            this.fileChooserCallback = null
        }
    }
}
