// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer

import android.app.Activity
import kotlinx.coroutines.flow.MutableStateFlow

/** The activity of a static ad: [l] whether it was closed, [i] the listener of its events. */
class StaticAdActivity : Activity() {
    fun interface EventListener {
        fun a(event: Any?)
    }

    companion object {
        @JvmField val l: MutableStateFlow<Any?> = MutableStateFlow(false)

        @JvmField var i: EventListener? = null
    }
}
