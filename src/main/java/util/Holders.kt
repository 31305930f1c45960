package util

import java.util.concurrent.atomic.AtomicReference

object Holders {
    /** A holder whose value can be swapped from any thread. */
    @JvmStatic
    fun <T> of(value: T): AtomicReference<T> = AtomicReference(value)
}
