// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.publisher

import kotlin.coroutines.Continuation

/** Tracks a banner's visibility changes into its state; the stand-in records nothing. */
class K_2(@JvmField val banner: Q_2, @JvmField val state: Q_2.State, completion: Continuation<*>?) :
    Function2<Any?, Continuation<Any?>, Any?> {
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? = Unit
}
