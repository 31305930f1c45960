/*
 * Keys elements by their ThreadLocal, since data-class equality compares only that field.
 */
package app.threadlocal

import kotlin.coroutines.CoroutineContext

data class ThreadLocalKey<T>(val threadLocal: ThreadLocal<T>) : CoroutineContext.Key<ThreadLocalElement<T>>
