// Stand-in for an overlay control of BidMachine's repackaged media3 UI (not served by the registry), under the app's renamed name.
package playerui

import android.view.View

class OverlayControl {
    companion object {
        /** A click on the overlay; the stand-in plays nothing, so there is nothing to act on. */
        @JvmStatic
        fun handleClick(control: OverlayControl, view: View?) {
        }
    }
}
