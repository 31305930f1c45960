// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.ui;

import android.view.View;

/** The stand-in renders no ad, so a click on the watermark opens nothing. */
public class WatermarkImageButton {
    public static void a(WatermarkImageButton button, View view) {
    }
}
