/*
 * Click listener for a JavaScript alert or confirm dialog that settles the pending JsResult
 * according to the dialog type fixed at construction.
 */
package webview

import android.content.DialogInterface
import android.webkit.JsResult
import com.inmobi.media.Ua_2

internal class JsDialogClickListener(
    private val jsResult: JsResult,
    private val dialogType: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Type 0 confirms and type 1 cancels, and both dismiss the dialog before settling the
        // result.
        when (dialogType) {
            0 -> {
                di.dismiss()
                jsResult.confirm()
            }
            1 -> {
                di.dismiss()
                jsResult.cancel()
            }
            // The remaining modes are handled by the InMobi dialog callbacks
            2 -> {
                Ua_2.b(jsResult, di, i)
            }
            3 -> {
                Ua_2.c(jsResult, di, i)
            }
            else -> {
                Ua_2.a(jsResult, di, i)
            }
        }
    }
}
