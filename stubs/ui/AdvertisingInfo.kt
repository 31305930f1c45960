// Stand-in for the controls layout manager of BidMachine's repackaged media3 UI (not served by the registry), under the app's renamed name; called members only.
package ui

import android.view.View
import android.view.ViewGroup

/** The views the player controls are laid out from, and whether they are in compact mode. */
class AdvertisingInfo(@JvmField val container: ViewGroup) {
    @JvmField
    var centerView: View? = null

    @JvmField
    var startView: View? = null

    @JvmField
    var endView: View? = null

    @JvmField
    var bottomView: View? = null

    @JvmField
    var compactMode = false

    companion object {
        /** The view's width with its horizontal margins; 0 for no view. */
        @JvmStatic
        fun widthWithMargins(view: View?): Int {
            if (view == null) return 0
            val params = view.layoutParams
            return view.width + if (params is ViewGroup.MarginLayoutParams) params.leftMargin + params.rightMargin else 0
        }
    }
}
