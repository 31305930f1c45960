// Plain stand-in for the DraraTix ad network's AppLovin MAX adapter (not served by a registry): a banner load answers loaded with a view, no network.
package com.draratix.android

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener

class DraraTixMaxAdapter {
    /** The banner view of the last load. */
    @JvmField var adView: View? = null

    companion object {
        /** The SDK's start result, shared by every adapter. */
        @JvmStatic var initializationStatus: MaxAdapter.InitializationStatus? = MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS

        /** Loads the banner of [placementId] in [format] and tells [listener]. */
        @JvmStatic
        fun a(adapter: DraraTixMaxAdapter, activity: Activity, placementId: String, format: MaxAdFormat, listener: MaxAdViewAdapterListener) {
            val view = FrameLayout(activity)
            adapter.adView = view
            listener.onAdViewAdLoaded(view)
        }
    }
}
