// Plain stand-in for an internal class of the BidMachine rendering SDK (not served by the registry); called members only.
package io.bidmachine.rendering.ad.view;

import io.bidmachine.rendering.model.PrivacySheetParams;

public class AdView {
    /** The privacy sheet last asked for, null before any; the stand-in draws no sheet. */
    public PrivacySheetParams privacySheetParams;
    /** The listener last told of it, null before any. */
    public AdViewListener notifiedListener;

    public static void n(AdView view, PrivacySheetParams params) {
        view.privacySheetParams = params;
    }

    public static void p(AdView view, PrivacySheetParams params, AdViewListener listener) {
        view.privacySheetParams = params;
        view.notifiedListener = listener;
    }
}
