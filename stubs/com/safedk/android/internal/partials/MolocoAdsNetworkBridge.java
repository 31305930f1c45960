// Plain stand-in for the SafeDK bridge class of this name (not served by a registry), written from the app's calls.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

/** Passes each call straight to the web view. */
public final class MolocoAdsNetworkBridge {
    private MolocoAdsNetworkBridge() {
    }

    public static void webviewLoadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
