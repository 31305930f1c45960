package touch

import android.view.MotionEvent
import android.view.View
import ads.webview.MraidView

/**
 * Touch listeners of the ad views by [kind]. Kind 2 sits on an MRAID view's web view: a tap by the
 * user lets the page navigate (MraidView.navigable); that touch is not consumed. Kind 3 sits on an
 * offer web view that must not scroll: it consumes moves.
 */
class TouchListener(private val target: Any?, private val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (kind == 3) return event?.action == MotionEvent.ACTION_MOVE
        if (kind == 2 && event?.action == MotionEvent.ACTION_UP) {
            (target as MraidView).navigable = true
        }
        return false
    }
}
