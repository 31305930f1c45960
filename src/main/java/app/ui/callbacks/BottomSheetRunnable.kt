package app.ui.callbacks

import app.interstitial.InterstitialController
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom sheet's settle step (kind 13), posted on the sheet's view by
 * [InterstitialController.scheduleUpdate]: the post is done, and a sheet still settling is sent
 * on to the pending state through the behavior's public setState.
 */
class BottomSheetRunnable(private val target: Any?, private val kind: Int) : Runnable {
    override fun run() {
        val settler = target as InterstitialController
        settler.animationPosted = false
        val behavior = settler.owner as BottomSheetBehavior<*>
        if (behavior.state == BottomSheetBehavior.STATE_SETTLING) {
            behavior.state = settler.pendingValue
        }
    }
}
