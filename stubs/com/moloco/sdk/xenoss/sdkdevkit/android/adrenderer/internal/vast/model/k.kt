// Stand-in for the Moloco SDK's non-public VAST model (not served): a companion creative part and
// its tracking list.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class k(@JvmField val a: List<Any?>)
