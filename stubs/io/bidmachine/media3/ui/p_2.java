// Stand-in for a view of BidMachine's repackaged media3 UI (not served by the registry), under the app's renamed name; called members only.
package io.bidmachine.media3.ui;

import android.view.View;

public class p_2 {
    /** A click on the view; the stand-in plays nothing, so there is nothing to act on. */
    public static void d(p_2 view, View clicked) {
    }
}
