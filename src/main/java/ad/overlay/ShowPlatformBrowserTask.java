/*
 * Coroutine body that hands a URL to the handler's showPlatformBrowser and then hides the
 * full-screen shared connector. create copies the controller and URL into a new instance, and
 * invoke runs it at once and returns Unit.
 */
package ad.overlay;

import kotlin.coroutines.Continuation;

public final class ShowPlatformBrowserTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BaseViewController controller;

    public final String url;

    public ShowPlatformBrowserTask(BaseViewController controller, String str, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.url = str;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowPlatformBrowserTask(this.controller, this.url, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ShowPlatformBrowserTask instance = (ShowPlatformBrowserTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown, so neither step runs.
        kotlin.ResultKt.throwOnFailure(result);

        BaseViewController baseViewController = this.controller;
        baseViewController.handler.showPlatformBrowser(this.url);
        // The hide follows the browser request, so if showPlatformBrowser throws, the connector is
        // not hidden.
        baseViewController.fullScreenSharedConnector.hide();

        return kotlin.Unit.INSTANCE;
    }
}
