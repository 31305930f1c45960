package app.consent8

import app.R
import android.content.DialogInterface
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog

/**
 * Applies gravity and fullscreen layout to the first-layer dialog once it is shown.
 */
class DialogShowListener(
    val dialog: AlertDialog,
    val fullscreen: Boolean,
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        // If this view is absent, nothing is adjusted.
        val content = dialog.findViewById<ViewGroup>(R.id.layer_1_relative_layout)
        // The layout's tag holds the gravity to apply; a missing or negative tag means no adjustment.
        val tag = content?.tag
        val gravity = tag as? Int
        val gravityValue = gravity ?: -1
        // Zero counts as a valid gravity; a tag that is not an Int becomes -1 and is skipped.
        if (gravityValue >= 0) {
            val contentView = content?.getChildAt(0)
            if (contentView != null) {
                // Posting defers the work so the runnable reads the view's measured height.
                contentView.post(DialogLayoutRunnable(fullscreen, dialog, contentView, gravityValue))
            }
        }
    }
}
