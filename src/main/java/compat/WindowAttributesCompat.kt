package compat

import android.os.Build
import android.view.WindowManager

/** Window attribute changes that need a newer API than the app's minimum. */
object WindowAttributesCompat {
    /** Lets a fullscreen window lay out into the short edges of a display cutout (API 28). */
    @JvmStatic
    fun adjust(attributes: WindowManager.LayoutParams) {
        if (Build.VERSION.SDK_INT >= 28) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}
