// Plain stand-in for the DraraTix SDK's banner view (not served by a registry): its presenter and the layout pass check of whether it is on screen.
package com.draratix.android.sdk.banner

import android.content.Context
import android.widget.FrameLayout

class DraraTixBannerView(context: Context) : FrameLayout(context) {
    /** Answers the banner page's native calls. */
    var presenter: Any? = null
    /** Whether the last layout pass found the banner shown. */
    var onScreen = false

    companion object {
        /** Runs on each layout pass of [view]. */
        @JvmStatic
        fun a(view: DraraTixBannerView) {
            view.onScreen = view.isShown
        }
    }
}
