/*
 * Coroutine body that tells the controller's handler the in-app browser has closed. invoke clones
 * the task through create for the given continuation and runs invokeSuspend directly, returning
 * Unit without suspending.
 */
package ad.overlay;

import kotlin.coroutines.Continuation;

public final class BrowserClosedTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BaseViewController controller;

    public BrowserClosedTask(BaseViewController controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new BrowserClosedTask(controller, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        BrowserClosedTask instance = (BrowserClosedTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so the handler is not notified in that case.
        kotlin.ResultKt.throwOnFailure(result);

        BaseViewController baseViewController = this.controller;
        // The controller is fixed at construction and copied by create, so every clone reports to
        // the same handler.
        baseViewController.handler.draraTixBrowserClosed();

        return kotlin.Unit.INSTANCE;
    }
}
