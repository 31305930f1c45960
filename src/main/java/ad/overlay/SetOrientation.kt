/*
 * Sets the offer activity's requested orientation from a string. "portrait" and "landscape" force
 * those modes. Any other value with autoRotate off locks the current orientation, and "none" with
 * autoRotate on allows sensor rotation. Any other string with autoRotate on changes nothing. The
 * activity is reached by casting the controller's listener to DraraTixOfferViewerActivity.
 */
package ad.overlay

import android.content.pm.ActivityInfo
import android.util.DisplayMetrics
import android.view.Surface
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import com.draratix.android.sdk.utility.DraraTixLog

internal class SetOrientation(
    private val orientation: String,
    internal val viewController: BaseViewController,
    private val autoRotate: Boolean,
) {
    internal suspend operator fun invoke() {
        if (orientation == "portrait") {
            (viewController.baseViewControllerListener as DraraTixOfferViewerActivity).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (orientation == "landscape") {
            (viewController.baseViewControllerListener as DraraTixOfferViewerActivity).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else if (!autoRotate) {
            // lock the screen to the orientation it currently has
            val activity = viewController.activity
            // Rotation is measured from the device's natural orientation, so on its own it cannot
            // tell portrait from landscape; the display size settles that.
            val rotation = activity.windowManager.defaultDisplay.rotation
            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            val width = dm.widthPixels
            val height = dm.heightPixels
            // Example: a phone at ROTATION_90 reporting 1920x1080 gives landscape true and locks
            // SCREEN_ORIENTATION_LANDSCAPE. A tablet at ROTATION_0 reporting 1920x1200 gives both
            // flags false and uses the second table, as does a square display.
            val portrait =
                ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width)
            val landscape =
                ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height)
            val location = if (portrait || landscape) {
                // the device's natural orientation is portrait
                when (rotation) {
                    Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    else -> {
                        DraraTixLog.e("Unknown screen orientation. Defaulting to portrait.")
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            } else {
                // the device's natural orientation is landscape
                when (rotation) {
                    Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    else -> {
                        DraraTixLog.e("Unknown screen orientation. Defaulting to landscape.")
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                }
            }
            (viewController.baseViewControllerListener as DraraTixOfferViewerActivity).requestedOrientation =
                location
        } else if (orientation == "none") {
            (viewController.baseViewControllerListener as DraraTixOfferViewerActivity).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }
}
