// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** A renderer: its scope [d], its loaded flow [g] and its content [e]. */
class n_2(@JvmField val d: CoroutineScope, @JvmField val e: Content, @JvmField val g: MutableStateFlow<Any?>) {
    /** The content; [h] tells whether it is ready. */
    class Content(@JvmField val h: Flow<Any?>)
}
