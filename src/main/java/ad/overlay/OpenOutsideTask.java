/*
 * Coroutine body that hands a URL to the controller's handler through openOutsideApplication.
 * create copies the controller and URL into a new instance, and invoke runs it at once and returns
 * Unit.
 */
package ad.overlay;

import kotlin.coroutines.Continuation;

public final class OpenOutsideTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BaseViewController controller;

    public final String url;

    public OpenOutsideTask(BaseViewController controller, String str, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.url = str;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new OpenOutsideTask(this.controller, this.url, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        OpenOutsideTask instance = (OpenOutsideTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the URL is used.
        kotlin.ResultKt.throwOnFailure(result);

        BaseViewController baseViewController = this.controller;
        // The URL is passed unchanged; this class does not check its scheme, format or nullness.
        baseViewController.handler.openOutsideApplication(this.url);

        return kotlin.Unit.INSTANCE;
    }
}
