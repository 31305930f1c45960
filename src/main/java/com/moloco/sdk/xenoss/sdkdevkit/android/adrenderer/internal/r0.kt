package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

/**
 * A one-argument callback whose [kind] selects its job. Kind 9: the table-key collector a
 * database's change notification hands its table provider; each key is added to [target], a
 * MutableSet of the keys to notify.
 */
class r0(private val target: Any?, private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        9 -> (target as MutableSet<String>).add(p1 as String)
        else -> throw IllegalArgumentException("r0 kind $kind")
    }
}
