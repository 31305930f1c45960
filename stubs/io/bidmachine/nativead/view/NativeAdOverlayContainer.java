// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.nativead.view;

import android.view.View;
import io.bidmachine.PrivacySheetData;

/** The stand-in shows no native ad, so a click on its privacy button opens no sheet. */
public class NativeAdOverlayContainer {
    public static void a(PrivacySheetData data, View view) {
    }
}
