// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

/** A linear ad's "go next" state while its count-down runs: [a] seconds are left. */
class d_2(val a: UInt)
