/*
 * Coroutine body that passes text to the controller's handler through openShareSheet. create
 * copies the controller and text into a new instance, and invoke runs it at once and returns Unit.
 */
package ad.overlay;

import kotlin.coroutines.Continuation;

public final class ShareSheetTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BaseViewController controller;

    public final String shareText;

    /**
     * The arity 2 matches invoke's scope and continuation arguments.
     */
    public ShareSheetTask(BaseViewController controller, String str, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.shareText = str;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new ShareSheetTask(this.controller, this.shareText, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        ShareSheetTask instance = (ShareSheetTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the handler is called.
        kotlin.ResultKt.throwOnFailure(result);

        BaseViewController baseViewController = this.controller;
        // shareText goes through as given; this class neither trims nor checks it.
        baseViewController.handler.openShareSheet(this.shareText);

        return kotlin.Unit.INSTANCE;
    }
}
