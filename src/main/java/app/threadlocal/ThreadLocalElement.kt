/*
 * Carries a ThreadLocal value inside a coroutine context, so that the coroutines machinery
 * installs it on each thread that resumes the coroutine and puts the earlier value back when the
 * coroutine leaves that thread. updateThreadContext and restoreThreadContext form that pair,
 * handing the old value from one to the other. ThreadLocalKey gives two elements for the same
 * ThreadLocal one shared key.
 */
package app.threadlocal

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement

class ThreadLocalElement<T>(
    val value: T,
    val threadLocal: ThreadLocal<T>
) : ThreadContextElement<T> {

    override val key: CoroutineContext.Key<*> = ThreadLocalKey(threadLocal)

    override fun restoreThreadContext(context: CoroutineContext, oldState: T) {
        // Restore previous value on exiting the coroutine
        threadLocal.set(oldState)
    }

    override fun updateThreadContext(context: CoroutineContext): T {
        // Store old value and install the new one
        val oldValue = threadLocal.get()
        threadLocal.set(value)
        return oldValue
    }

    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        if (this.key == key) this as E else null

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (this.key == key) EmptyCoroutineContext else this

    override fun toString(): String = "ThreadLocal(value=$value, threadLocal = $threadLocal)"
}
