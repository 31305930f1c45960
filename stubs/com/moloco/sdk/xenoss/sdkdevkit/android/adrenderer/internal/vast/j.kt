// Stand-in for the Moloco SDK's non-public VAST wrapper chain (not served): per ad, its creatives.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

class j(@JvmField val c: List<List<Creative>>?) {
    /** A creative: its ad id (d) and its linear or companion part (e). */
    class Creative(@JvmField val d: String?, @JvmField val e: Any?)
}
