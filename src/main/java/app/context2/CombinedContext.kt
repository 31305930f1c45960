package app.context2

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A context of several elements, as ContextCombiner builds it: element, then everything in left.
 * Lookups try element first, so the element added last wins.
 */
class CombinedContext(private val element: Element, private val left: CoroutineContext) : CoroutineContext {
    override fun <E : Element> get(key: Key<E>): E? = element[key] ?: left[key]

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun toString(): String = "[" + fold("", ContextCombiner(0) as (String, Element) -> String) + "]"
}
