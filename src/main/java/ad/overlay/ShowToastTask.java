/*
 * Coroutine body that asks the controller's handler to show a toast for an int message id. create
 * copies the controller and id into a new instance, and invoke runs it at once and returns Unit.
 */
package ad.overlay;

import kotlin.coroutines.Continuation;

public final class ShowToastTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BaseViewController controller;

    public final int messageResId;

    /**
     * The second argument is stored as the message id and reused by every copy made by create.
     */
    public ShowToastTask(BaseViewController baseViewController, int i, Continuation continuation) {
        super(2, continuation);
        this.controller = baseViewController;
        this.messageResId = i;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowToastTask(this.controller, this.messageResId, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        ShowToastTask instance = (ShowToastTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before anything is shown.
        kotlin.ResultKt.throwOnFailure(result);

        BaseViewController baseViewController = this.controller;
        // The id goes to showToast unchanged; this class does not look up or check it.
        baseViewController.handler.showToast(this.messageResId);

        return kotlin.Unit.INSTANCE;
    }
}
