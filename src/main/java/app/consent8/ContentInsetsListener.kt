package app.consent8

import android.view.View
import android.view.WindowInsets

/**
 * Keeps fullscreen layer content clear of a display cutout: the padding follows the cutout's safe
 * insets, zero without a cutout.
 */
class ContentInsetsListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val cutout = insets.displayCutout
        if (cutout == null) {
            view.setPadding(0, 0, 0, 0)
        } else {
            view.setPadding(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom)
        }
        return insets
    }
}
