/*
 * Resizes a dialog's content view: fullscreen mode extends the window past the system bars and
 * makes the view fill it, otherwise the view's height is capped. The cap check reads view.height,
 * which is only meaningful after layout, so it relies on running posted from the show listener.
 */
package app.consent8

import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import compat.WindowAttributesCompat

class DialogLayoutRunnable(
    val fullscreen: Boolean,
    val dialog: AlertDialog,
    val view: View,
    val gravity: Int,
) : Runnable {

    override fun run() {
        if (fullscreen) {
            val window = dialog.window
            if (window != null) {
                window.setFlags(512, 512)
                if (Build.VERSION.SDK_INT >= 28) {
                    val attributes = window.attributes
                    WindowAttributesCompat.adjust(attributes)
                    window.attributes = attributes
                }
                // API 30 and above hide the system bars through the insets controller, and a swipe
                // shows them transiently; older versions set legacy systemUiVisibility flags
                // instead.
                if (Build.VERSION.SDK_INT >= 30) {
                    val controller = window.insetsController
                    if (controller != null) {
                        controller.hide(WindowInsets.Type.systemBars())
                        controller.systemBarsBehavior = android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                } else {
                    window.decorView.systemUiVisibility = 262
                }
            }
            val params = FrameLayout.LayoutParams(-1, -1)
            params.gravity = gravity
            view.layoutParams = params
            if (Build.VERSION.SDK_INT >= 28) {
                view.setOnApplyWindowInsetsListener(ContentInsetsListener())
            } else {
                view.setPadding(0, 0, 0, 0)
            }
            // Requests a fresh insets dispatch so the listener or the zeroed padding takes effect
            // on the new layout.
            view.requestApplyInsets()
            return
        }
        // Limit the dialog content to 80% of the screen height.
        val maxHeight = (dialog.context.resources.displayMetrics.heightPixels / 1.25).toInt()
        // Example: heightPixels 2000 gives maxHeight 1600, so an 1800-pixel view is capped to 1600
        // and a 1500-pixel view is left unchanged.
        if (view.height > maxHeight) {
            val layoutParams = view.layoutParams
            // Requires the parent to be a FrameLayout; other LayoutParams types make this cast
            // throw.
            val params2 = layoutParams as FrameLayout.LayoutParams
            params2.height = maxHeight
            params2.gravity = gravity
            view.layoutParams = params2
        }
    }
}
