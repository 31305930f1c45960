// Stand-in for the Moloco SDK's non-public VAST model (not served): the companions gathered.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class a_2(@JvmField val a: Any?, @JvmField val b: List<Any?>, @JvmField val c: List<Any?>)
