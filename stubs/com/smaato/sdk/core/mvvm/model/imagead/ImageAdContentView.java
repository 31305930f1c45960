// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.mvvm.model.imagead;

import android.view.View;

/** The image ad's view: a click on it reaches the listener. */
public class ImageAdContentView {
    public static void a(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
