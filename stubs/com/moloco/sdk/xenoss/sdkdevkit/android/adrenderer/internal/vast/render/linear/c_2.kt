// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear

/** A linear ad's error event carrying its error [a]. */
class c_2(@JvmField val a: Any?)
