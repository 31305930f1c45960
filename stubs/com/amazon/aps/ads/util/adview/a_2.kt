// Plain stand-in for the Amazon APS SDK's ad web view (not served by a registry), written from the app's callers.
package com.amazon.aps.ads.util.adview

import android.content.Context
import android.graphics.Rect
import android.webkit.WebView

/** The APS ad view; layout, scroll and focus changes ask it to check whether it is on screen. */
open class a_2(context: Context) : WebView(context) {
    /** Whether the last check found part of the view on screen. */
    var isOnScreen = false

    fun verifyIsVisible() {
        isOnScreen = isShown && getGlobalVisibleRect(Rect())
    }
}
