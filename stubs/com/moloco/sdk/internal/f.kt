// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal

/** A holder of one source [a]; reading it asks the source for its value. */
class f(@JvmField val a: Source) {
    fun interface Source {
        fun q(): Any?
    }
}
