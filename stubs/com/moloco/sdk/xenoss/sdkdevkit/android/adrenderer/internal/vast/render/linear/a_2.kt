// Plain stand-in for the Moloco SDK's non-public linear VAST render type (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear

/** A linear creative's part ordered by [b] (MultiComparator kind 15). */
class a_2(@JvmField val b: Int)
