package app.context2

import app.functions.TwoArgFunction
import u3.CommonUtils

/**
 * Base class for context elements that carry a fixed [key].
 */
public abstract class AbstractContextElement(public override val key: Key<*>) : Element {
    /**
     * The shared helpers return untyped results, so these casts to R and E are unchecked and rely
     * on the helpers returning the requested type.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun <R> fold(initial: R, operation: TwoArgFunction): R =
        CommonUtils.foldElement(this, initial, operation) as R

    @Suppress("UNCHECKED_CAST")
    public override fun <E : Element> get(key: Key<E>): E? =
        CommonUtils.getElement(this, key) as E?

    public override fun minusKey(key: Key<*>): CoroutineContext =
        CommonUtils.minusKeyElement(this, key)

    public override fun plus(context: CoroutineContext): CoroutineContext =
        CommonUtils.plusContext(this, context)
}
