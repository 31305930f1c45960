// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Closes [renderer] for [reason]; the stand-in has nothing to close. */
class t_2(@JvmField val renderer: v_2, @JvmField val reason: w_2, completion: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? = Unit
}
