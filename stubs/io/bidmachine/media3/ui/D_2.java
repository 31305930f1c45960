// Stand-in for BidMachine's repackaged media3 player view (not served by the registry), under the app's renamed name; called members only.
package io.bidmachine.media3.ui;

import android.view.View;

public class D_2 {
    /** A layout change of the player view; the stand-in has nothing to lay out. */
    public static void g(D_2 view, View changed, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    /** A click on the player view; the stand-in plays nothing, so there is nothing to toggle. */
    public static void c(D_2 view, View clicked) {
    }
}
