// Stand-in for the Moloco SDK's non-public VAST tracker (renamed L0_2), under the app's renamed name: made by a(),
// held by the app, tracks nothing (no network).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

class L0_2 {
    companion object {
        @JvmStatic
        fun a(): L0_2 = L0_2()
    }
}
