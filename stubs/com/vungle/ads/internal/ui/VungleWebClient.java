// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.ui;

import android.webkit.WebView;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class VungleWebClient {
    public static void a(VungleWebClient client, WebView webView) {
    }

    public static void c(VungleWebClient client, android.os.Handler handler, WebView webView) {
    }

    public static void d(VungleWebClient client, WebView webView, String script) {
    }
}
