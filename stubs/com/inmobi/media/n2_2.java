// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import android.os.Handler;
import android.webkit.WebView;

/** Runs the SDK's web view steps; the stand-in shows no InMobi ad, so its posted step does nothing. */
public class n2_2 {
    public static void a(n2_2 owner, i2_2 first, Handler handler, o2_2 second, WebView webView) {
    }
}
