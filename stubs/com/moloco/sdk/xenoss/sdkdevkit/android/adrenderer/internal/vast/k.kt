// Stand-in for the Moloco SDK's non-public aggregated VAST ad (not served): what the chain's
// creatives gathered.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.a_2

class k(
    @JvmField val a: List<Any?>,
    @JvmField val b: a_2,
    @JvmField val c: List<Any?>,
    @JvmField val d: List<Any?>,
)
