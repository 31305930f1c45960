// Plain stand-in for the DraraTix SDK's banner view (not served by a registry): its presenter, the layout pass check of whether it is on screen, and a load that answers loaded.
package com.draratix.android.sdk.banner

import android.content.Context
import android.widget.FrameLayout
import com.draratix.android.sdk.placement.DraraTixLoadAdListener

class DraraTixBannerView(context: Context) : FrameLayout(context) {
    /** Answers the banner page's native calls. */
    var presenter: Any? = null
    /** Whether the last layout pass found the banner shown. */
    var onScreen = false

    /** Loads the banner of [placementName] and tells [listener]. */
    fun loadAd(placementName: String, listener: DraraTixLoadAdListener) = listener.onAdLoaded(true)

    companion object {
        /** Runs on each layout pass of [view]. */
        @JvmStatic
        fun a(view: DraraTixBannerView) {
            view.onScreen = view.isShown
        }
    }
}
