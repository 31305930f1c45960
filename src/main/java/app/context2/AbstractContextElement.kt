/*
 * Provides a base for coroutine context elements whose key is fixed at construction, with each
 * context operation forwarded to the default behavior of CoroutineContext.Element.
 */
package app.context2

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

/**
 * Base class for context elements that carry a fixed [key].
 */
public abstract class AbstractContextElement(public override val key: Key<*>) : Element {
    @Suppress("UNCHECKED_CAST")
    public override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        super<Element>.fold(initial, operation)

    @Suppress("UNCHECKED_CAST")
    public override fun <E : Element> get(key: Key<E>): E? =
        super<Element>.get(key)

    /**
     * The Element default gives an empty context when the key matches this element's key and
     * returns the element itself otherwise.
     */
    public override fun minusKey(key: Key<*>): CoroutineContext =
        super<Element>.minusKey(key)

    public override fun plus(context: CoroutineContext): CoroutineContext =
        super<Element>.plus(context)
}
