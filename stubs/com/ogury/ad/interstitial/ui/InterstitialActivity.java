// Plain stand-in for the Ogury SDK class of this name (not served by a registry), written from the app's callers.
package com.ogury.ad.interstitial.ui;

import android.view.View;
import androidx.core.view.WindowInsetsCompat;

public final class InterstitialActivity {
    private InterstitialActivity() {
    }

    /** Pads the ad's root view by the system bars so the ad stays clear of them; the insets pass on. */
    public static WindowInsetsCompat a(View view, WindowInsetsCompat insets) {
        androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
