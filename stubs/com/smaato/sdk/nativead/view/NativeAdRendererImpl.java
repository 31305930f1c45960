// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.nativead.view;

import android.view.View;

/** The stand-in renders no native ad, so a click on its views opens nothing. */
public class NativeAdRendererImpl {
    public static void b(NativeAdRendererImpl renderer, View view) {
    }
}
