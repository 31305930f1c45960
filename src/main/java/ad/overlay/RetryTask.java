/*
 * Coroutine body that calls the controller's retry with the controller's own activity. invoke
 * builds a copy through create and runs it at once, returning Unit without suspending.
 */
package ad.overlay;

import kotlin.coroutines.Continuation;

public final class RetryTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BaseViewController controller;

    /**
     * The arity 2 passed to SuspendLambda matches the two arguments of invoke.
     */
    public RetryTask(BaseViewController baseViewController, Continuation continuation) {
        super(2, continuation);
        this.controller = baseViewController;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RetryTask(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        RetryTask instance = (RetryTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value, which skips the retry.
        kotlin.ResultKt.throwOnFailure(result);

        BaseViewController baseViewController = this.controller;
        // The activity argument comes from the controller itself, read when the task runs.
        baseViewController.retry(baseViewController.activity);

        return kotlin.Unit.INSTANCE;
    }
}
