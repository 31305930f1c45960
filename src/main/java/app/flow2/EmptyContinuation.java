/*
 * A shared continuation with an empty context whose resumeWith discards every result, including
 * failures, so nothing is delivered anywhere.
 */
package app.flow2;

import kotlin.coroutines.CoroutineContext;
import app.context2.EmptyCoroutineContext;
import kotlin.coroutines.Continuation;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object obj) {
    }
}
