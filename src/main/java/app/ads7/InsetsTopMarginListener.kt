/*
 * Applies window insets once: records the top system inset in AdViewCache.statusBarHeight, copies
 * it into the given layout params' top margin when applyTopMargin is set, then removes itself from
 * the activity's decor view and returns the insets unchanged.
 */
package app.ads7

import android.app.Activity
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout

class InsetsTopMarginListener(
    val applyTopMargin: Boolean,
    val layoutParams: FrameLayout.LayoutParams,
    val activity: Activity
) : View.OnApplyWindowInsetsListener {
    // Stores the top inset once and detaches itself from the decor view.
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        val statusBarHeight = insets.systemWindowInsetTop
        AdViewCache.statusBarHeight = statusBarHeight
        if (applyTopMargin) {
            layoutParams.topMargin = statusBarHeight
        }
        activity.window.decorView.setOnApplyWindowInsetsListener(null)
        return insets
    }
}
