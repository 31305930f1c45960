/*
 * Wraps one coroutine context so it can be carried inside another, found under Key.
 */
package coroutines.util

import kotlin.coroutines.CoroutineContext

class CallContextElement(public val callContext: CoroutineContext): CoroutineContext.Element {
    object Key: CoroutineContext.Key<CallContextElement>
    override val key: CoroutineContext.Key<*> get() = Key
}
