// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.ui;

public final class PlayerControlView {
    /** The hide step the view posts; the stand-in shows no controls, so there is nothing to hide. */
    public static void a(PlayerControlView view) {
    }

    /** A layout change of the controls; the stand-in has no controls to lay out. */
    public static void c(PlayerControlView view, android.view.View changed, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    /** A click on one of the controls; the stand-in has no controls to act on. */
    public static void b(PlayerControlView view, android.view.View clicked) {
    }
}
