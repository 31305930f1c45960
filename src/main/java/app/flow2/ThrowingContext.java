/*
 * A CoroutineContext that holds a Throwable beside a delegate context and forwards fold, get,
 * minusKey and plus to that delegate, so lookups and combinations behave exactly as they do on the
 * delegate. The cause is only stored; none of these methods read it.
 */
package app.flow2;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

public final class ThrowingContext implements CoroutineContext {
    public final Throwable cause;
    public final CoroutineContext delegate;

    public ThrowingContext(CoroutineContext delegate, Throwable cause) {
        this.cause = cause;
        this.delegate = delegate;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public final Element get(Key key) {
        return this.delegate.get(key);
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        // Both plus and minusKey return the delegate's own result, so the context that comes back
        // no longer carries the cause.
        return this.delegate.plus(context);
    }
}
