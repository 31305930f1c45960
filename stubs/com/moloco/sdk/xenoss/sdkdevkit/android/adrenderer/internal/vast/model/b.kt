// Plain stand-in for the Moloco SDK's non-public VAST model type (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

/** A VAST model entry ordered by [a] (MultiComparator kind 14). */
class b(@JvmField val a: Int)
