/*
 * Coroutine body that hands a URL to the controller's handler through showDraraTixBrowser. create
 * copies the controller and URL into a new instance, and invoke runs the copy at once and returns
 * Unit.
 */
package ad.overlay;

import kotlin.coroutines.Continuation;

public final class ShowBrowserTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BaseViewController controller;

    public final String url;

    /**
     * The URL is kept unchanged and copied into every instance made by create.
     */
    public ShowBrowserTask(BaseViewController controller, String str, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.url = str;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowBrowserTask(this.controller, this.url, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        ShowBrowserTask instance = (ShowBrowserTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value, so no browser is requested.
        kotlin.ResultKt.throwOnFailure(result);

        BaseViewController baseViewController = this.controller;
        // Unlike ShowPlatformBrowserTask, the full-screen connector is left as it is here.
        baseViewController.handler.showDraraTixBrowser(this.url);

        return kotlin.Unit.INSTANCE;
    }
}
