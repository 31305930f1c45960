package app.flow2;

import kotlin.coroutines.CoroutineContext;
import app.threadlocal.ScopedCoroutine;
import kotlin.coroutines.Continuation;

public final class ExceptionHandlingCoroutine extends ScopedCoroutine {
    // FlowCancellationException counts as handled; other causes go to cancelImpl
    @Override
    public final boolean childCancelled(Throwable e) {
        // Returning true reports the child's failure as handled. For any other cause, cancelImpl
        // decides.
        return e instanceof FlowCancellationException ? true : cancelImpl(e);
    }

    public ExceptionHandlingCoroutine(Continuation uCont, CoroutineContext context) {
        super(uCont, context);
    }
}
