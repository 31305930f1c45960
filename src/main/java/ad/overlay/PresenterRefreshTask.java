/*
 * Coroutine body that asks the controller's full-screen shared connector to refresh. invoke builds
 * a copy through create for the given continuation and runs invokeSuspend directly, returning Unit
 * instead of suspending.
 */
package ad.overlay;

import kotlin.coroutines.Continuation;

public final class PresenterRefreshTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BaseViewController controller;

    public PresenterRefreshTask(BaseViewController controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PresenterRefreshTask(controller, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        PresenterRefreshTask instance = (PresenterRefreshTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown, so refresh is skipped in that case.
        kotlin.ResultKt.throwOnFailure(result);
        BaseViewController baseViewController = this.controller;
        // The connector is read from the controller each time the task runs, so it reflects the
        // controller's field at that moment.
        baseViewController.fullScreenSharedConnector.refresh();
        return kotlin.Unit.INSTANCE;
    }
}
