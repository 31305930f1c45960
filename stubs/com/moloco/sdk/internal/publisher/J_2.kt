// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.publisher

import kotlin.coroutines.Continuation

/** A banner's visibility test, chosen by [kind]: a value passes when it is true. */
class J_2(@JvmField val kind: Int, completion: Continuation<*>?) : Function2<Any?, Continuation<Any?>, Any?> {
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? = p1 == true
}
