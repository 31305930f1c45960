// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import kotlin.coroutines.Continuation

/**
 * The renderers' two-value state combiner, chosen by [kind]: it answers whether both values are
 * true.
 */
class h(@JvmField val kind: Int, @JvmField val arity: Int, completion: Continuation<*>?) :
    Function3<Any?, Any?, Continuation<Any?>, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Continuation<Any?>): Any? = p1 == true && p2 == true
}
