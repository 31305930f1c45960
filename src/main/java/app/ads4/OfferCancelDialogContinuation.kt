/*
 * Builds a cancellable confirmation dialog on the held controller's activity and shows it unless
 * that activity is finishing. Only the negative button carries a listener, routed through a
 * detachable wrapper around a DialogClickListener that targets the controller. The dialog is
 * stored on the controller and the wrapper in both cases, so later code can reach it even when it
 * was never shown.
 */
package app.ads4

import ad.overlay.BaseViewController
import ad.overlay.DismissOnCancelListener
import ad.overlay.DialogClickListener
import ad.util.DetachableClickListener
import android.app.AlertDialog
import com.draratix.android.sdk.utility.DraraTixLog

internal suspend fun NativeBridge.showOfferCancelDialog(
    message: String,
    negativeText: String,
    positiveText: String
) {
    (presenterRef.get() as BaseViewController?)?.apply {
        DraraTixLog.d("Displaying offerCancelAlertDialog")
        val dialogListener = DialogClickListener(target = this, 0)
        // The wrapper has no dialog until the assignment after creation, so the dialog must be
        // built first and then handed back to it.
        val okClickListener = DetachableClickListener(dialogListener)
        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(positiveText, null)
            .setNegativeButton(negativeText, okClickListener)
            .setCancelable(true)
            .setOnCancelListener(DismissOnCancelListener())
            .create()
            .apply {
                setCanceledOnTouchOutside(true)
            }
        // Showing a dialog on a finishing activity is skipped; the dialog is still created and
        // stored below.
        if (!activity.isFinishing) {
            DraraTixLog.d("Displaying offerCancelAlertDialog")
            builder.show()
        } else {
            DraraTixLog.d("Not displaying offerCancelAlertDialog because activity is finishing")
        }
        okClickListener.dialog = builder
        alertDialog = builder
    }
}
