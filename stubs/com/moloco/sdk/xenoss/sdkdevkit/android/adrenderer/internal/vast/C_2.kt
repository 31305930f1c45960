// Stand-in for the Moloco SDK's non-public VAST ad aggregator (not served).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

import com.moloco.sdk.common_adapter_internal.a_2

class C_2 {
    /** Picks the ad to render from [ads] for [screen]; the stand-in answers the first. */
    fun a(ads: List<*>, screen: a_2): Any? = ads.firstOrNull()
}
