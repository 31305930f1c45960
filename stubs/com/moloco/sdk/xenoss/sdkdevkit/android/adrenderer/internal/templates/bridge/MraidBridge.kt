// A plain stand-in for the Moloco SDK's MRAID bridge (the SDK is not served by a registry): the web
// view it drives and the script calls that the bundled MRAID pieces make.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge

import android.graphics.Rect
import android.webkit.WebView
import com.safedk.android.internal.partials.MolocoAdsNetworkBridge

class MraidBridge(@JvmField val webView: WebView) {
    /** Runs [script] in the web view as a javascript: URL. */
    fun evaluate(script: String) {
        MolocoAdsNetworkBridge.webviewLoadUrl(webView, "javascript:$script")
    }

    /** Tells the page the ad view's current position, e.g. "mraidbridge.setCurrentPosition(0,0,320,50)". */
    fun updateState(position: Rect) {
        evaluate("mraidbridge.setCurrentPosition(${position.left},${position.top},${position.width()},${position.height()})")
    }
}
