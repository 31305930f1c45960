// Plain stand-in for the HyBid SDK's end-card view (not served by a registry); called members only.
package net.pubnative.lite.sdk.views.endcard;

import net.pubnative.lite.sdk.vpaid.CloseButtonListener;

public final class HyBidEndCardView {
    private CloseButtonListener closeButtonListener;

    /** Sets the listener of the end card's close button. */
    public static void b(HyBidEndCardView view, CloseButtonListener listener) {
        view.closeButtonListener = listener;
    }
}
