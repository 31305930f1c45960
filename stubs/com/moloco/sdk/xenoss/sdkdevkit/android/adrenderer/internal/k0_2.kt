// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import kotlin.coroutines.Continuation

/** An ad loader: [g] releases it, [d] loads (the stand-in answers loaded at once). */
class k0_2 {
    fun g() {}

    fun d(completion: Continuation<Any?>): Any? = true
}
