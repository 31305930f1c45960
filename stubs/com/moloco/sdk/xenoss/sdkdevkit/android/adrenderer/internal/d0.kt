// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import kotlinx.coroutines.flow.MutableStateFlow

/** A video ad's state: [h] whether it is done, [f] whether it plays. */
class d0 {
    @JvmField val h: MutableStateFlow<Any?> = MutableStateFlow(false)
    @JvmField val f: MutableStateFlow<Any?> = MutableStateFlow(false)
}
