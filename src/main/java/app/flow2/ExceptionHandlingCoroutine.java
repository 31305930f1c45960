/*
 * A scope coroutine, built from a caller's continuation and a context, that reacts to a failing
 * child according to the type of the cause, so that flow-internal cancellation leaves the scope
 * running.
 */
package app.flow2;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlin.coroutines.Continuation;

public final class ExceptionHandlingCoroutine extends ScopeCoroutine {
    // FlowCancellationException counts as handled; other causes go to cancelImpl
    @Override
    public final boolean childCancelled(Throwable e) {
        return e instanceof FlowCancellationException ? true : cancelImpl$kotlinx_coroutines_core(e);
    }

    public ExceptionHandlingCoroutine(Continuation uCont, CoroutineContext context) {
        // ScopeCoroutine takes the context first, so the two arguments appear in the opposite
        // order to this constructor's parameters.
        super(context, uCont);
    }
}
