/*
 * Adds or removes a small invisible view near the top-right corner of the controller's layout;
 * clicking that view closes the ad. When the view is added or removed, it is also passed to the
 * holder's adSession. The view is looked up by a fixed id, so at most one exists: enabling twice
 * only logs, and disabling when the view is absent does nothing.
 */
package ad.overlay

import ad.util.dpToPx
import android.view.View
import android.widget.RelativeLayout
import com.draratix.android.R
import com.draratix.android.sdk.utility.DraraTixLog

internal suspend fun BaseViewController.setCustomClose(customClose: Boolean) {
    if (customClose) {
        if (layout.findViewById<View>(R.id.custom_close_button_id) != null) {
            DraraTixLog.d("Custom close already enabled.")
            return
        }
        val invisibleCloseButton = View(activity)
        invisibleCloseButton.id = R.id.custom_close_button_id
        invisibleCloseButton.setOnClickListener {
            close()
        }

        // The button is 1 dp by 1 dp, set 15 dp below the top and 15 dp in from the right edge of
        // the RelativeLayout.
        val buttonWidth = dpToPx(1, activity.baseContext)
        val buttonHeight = dpToPx(1, activity.baseContext)
        val layoutParams = RelativeLayout.LayoutParams(
            buttonWidth,
            buttonHeight
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            setMargins(0, dpToPx(15, activity), dpToPx(15, activity), 0)
        }

        layout.addView(
            invisibleCloseButton,
            layoutParams
        )

        sessionHolder?.apply {
            try {
                adSession?.let { omSession ->
                    try {
                        // Any IllegalArgumentException from this call is caught and logged, so the
                        // view stays in the layout even if the session call fails.
                        omSession.omAdSession?.a(invisibleCloseButton)
                    } catch (e: IllegalArgumentException) {
                        DraraTixLog.e("Error registering obstruction with error msg - ${e.localizedMessage}")
                    }
                }
            } catch (e: IllegalArgumentException) {
                DraraTixLog.e("Error registering obstruction with error msg - ${e.localizedMessage}")
            }
        }
    } else {
        // The view is removed from the layout before the session is told, and a failure in the
        // session call is only logged.
        layout.findViewById<View>(R.id.custom_close_button_id)?.let { closeButton ->
            layout.removeView(closeButton)
            sessionHolder?.apply {
                try {
                    adSession?.removeObstruction(closeButton)
                } catch (e: IllegalArgumentException) {
                    DraraTixLog.e("Error removing registered obstruction with error msg - ${e.localizedMessage}")
                }
            }
        }
    }
}
