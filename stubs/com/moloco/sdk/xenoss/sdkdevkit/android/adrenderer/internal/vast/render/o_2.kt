// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

/** A video's duration in milliseconds. */
class o_2(@JvmField val a: Long)
