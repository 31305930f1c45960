// Plain stand-in for the BidMachine rendering SDK's full-screen ad (not served by the registry); called members only.
package io.bidmachine.rendering.ad.fullscreen;

import io.bidmachine.rendering.model.PrivacySheetParams;

public final class FullScreenAd {
    private PrivacySheetParams privacySheetParams;

    /** Shows the privacy sheet with these params; the stand-in only keeps them. */
    public static void l(FullScreenAd ad, PrivacySheetParams params) {
        ad.privacySheetParams = params;
    }
}
