// Stand-in for the Moloco SDK's non-public VAST model (not served): a linear creative part.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class l_2(@JvmField val a: Linear) {
    /** Its tracking lists (d, f) and its companions (e). */
    class Linear(@JvmField val d: List<Any?>, @JvmField val e: Companions?, @JvmField val f: List<Any?>)

    class Companions(@JvmField val b: List<Any?>, @JvmField val c: List<Any?>)
}
