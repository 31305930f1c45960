// Stand-in for the Moloco SDK's internal result type (not served), written from the app's callers.
package com.moloco.sdk.internal

/** A call's result: a failure (C_2) or a value (D_2). */
sealed class E_2

/** A failure carrying its error [a]. */
class C_2(@JvmField val a: q) : E_2()

/** A success carrying its value [a]. */
class D_2(@JvmField val a: Any?) : E_2()

/** An error: its message and its code. */
class q(@JvmField val a: String, @JvmField val b: Int)
