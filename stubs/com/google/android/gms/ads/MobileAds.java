// Plain stand-in for the Google Mobile Ads SDK class of this name (not served by the registry): the members the app calls, no network.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;

public final class MobileAds {
    private static InitializationStatus initializationStatus;
    private static float appVolume = 1f;

    private MobileAds() {}

    /** Null until initialize has run. */
    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    /** The volume video ads play at, 0 (muted) to 1; kept for the ads loaded after. */
    public static void setAppVolume(float volume) {
        appVolume = volume;
    }

    /** Nothing to register without the real SDK. */
    public static void registerWebView(android.webkit.WebView webView) {
    }

    /** The stand-in starts no mediation adapters in any case. */
    public static void disableMediationAdapterInitialization(Context context) {
    }

    /** Starts at once and tells the listener, with no adapters. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initializationStatus = new InitializationStatus(Collections.emptyMap());
        if (listener != null) {
            listener.onInitializationComplete(initializationStatus);
        }
    }
}
