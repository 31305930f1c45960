/*
 * Handles a dialog button click according to the type code fixed at construction. Codes 0 and 1
 * treat the target as a BaseViewController, and any other code passes the click to
 * NativeAdPresenter.a.
 */
package ad.overlay

import android.content.DialogInterface
import com.vungle.ads.internal.presenter.NativeAdPresenter
import kotlinx.coroutines.launch

/**
 * The target must match the type code, or the cast fails with ClassCastException when the button
 * is clicked.
 */
internal class DialogClickListener(
    private val target: Any,
    private val type: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (type) {
            0 -> {
                (target as BaseViewController).apply {
                    // The clicked dialog is dismissed only when the controller's alertDialog is
                    // non-null and showing; backPressCommand runs either way.
                    alertDialog?.run {
                        if (isShowing) {
                            di.dismiss()
                        }
                    }
                    launch {
                        backPressCommand()
                    }
                }
            }
            1 -> {
                di.dismiss()
                (target as BaseViewController).fullScreenSharedConnector.dismiss()
            }
            else -> NativeAdPresenter.a(target as NativeAdPresenter, di, i)
        }
    }
}
