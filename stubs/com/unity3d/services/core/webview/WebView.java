// Plain stand-in for an internal class of the Unity Ads SDK (not served by the registry); called members only.
package com.unity3d.services.core.webview;

import android.webkit.ValueCallback;

/** The SDK's web view; the stand-in runs no script, so its posted steps do nothing. */
public class WebView {
    public static void a(WebView webView, String script, ValueCallback callback) {
    }
}
