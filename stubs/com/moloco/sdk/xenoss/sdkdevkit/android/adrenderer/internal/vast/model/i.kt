// Stand-in for the Moloco SDK's non-public VAST model: a creative, its width, height and resources.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class i(@JvmField val a: Int?, @JvmField val b: Int?, @JvmField val f: List<Any?>)
