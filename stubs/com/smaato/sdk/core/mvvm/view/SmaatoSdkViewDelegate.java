// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.mvvm.view;

import android.view.View;

/** The stand-in renders no ad, so a click on its view opens nothing. */
public class SmaatoSdkViewDelegate {
    public static void b(SmaatoSdkViewDelegate delegate, View view) {
    }
}
