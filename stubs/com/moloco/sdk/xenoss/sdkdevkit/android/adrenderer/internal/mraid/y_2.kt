// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid

import kotlin.coroutines.Continuation

/** An MRAID ad loader; [d] loads it (the stand-in answers loaded at once). */
class y_2 {
    fun d(completion: Continuation<Any?>): Any? = true
}
