package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad

/** The VAST ad's progress event: [a] the position reached, in milliseconds. */
data class b(@JvmField val a: Long) : c_2
