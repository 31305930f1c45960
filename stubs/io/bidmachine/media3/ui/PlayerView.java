// Plain stand-in for the player view of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.ui;

import android.graphics.Bitmap;

public final class PlayerView {
    private Bitmap image;

    /** An image output frame is available: the view shows it. */
    public static void a(PlayerView view, Bitmap bitmap) {
        view.image = bitmap;
    }
}
