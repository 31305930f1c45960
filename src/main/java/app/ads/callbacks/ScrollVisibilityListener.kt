/*
 * Forwards each scroll change to one visibility check chosen by kind; the target is cast per kind,
 * so a mismatched pair throws ClassCastException.
 */
package app.ads.callbacks

import ads.webview.MraidView
import android.view.ViewTreeObserver
import com.amazon.aps.ads.util.adview.a_2
import com.ogury.ad.internal.q0

// A scroll change re-checks the target view's visibility.
class ScrollVisibilityListener(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() { when (kind) {
        0 -> q0.a(target as q0)
        // Passes the view's own visibility flag.
        1 -> (target as MraidView).updateViewable((target as MraidView).visibility)
        else -> (target as a_2).verifyIsVisible()
    } }
}
