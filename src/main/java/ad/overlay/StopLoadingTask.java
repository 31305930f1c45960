/*
 * Coroutine body that stops the presenter's WebView from loading and then calls release on its
 * wrapper. invoke builds a copy through create and runs it at once, returning Unit.
 */
package ad.overlay;

import kotlin.coroutines.Continuation;

public final class StopLoadingTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final WebTrafficPresenter owner;

    public StopLoadingTask(WebTrafficPresenter owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new StopLoadingTask(owner, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        StopLoadingTask instance = (StopLoadingTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown, so the view is left untouched.
        kotlin.ResultKt.throwOnFailure(result);

        WebTrafficPresenter webTrafficPresenter = this.owner;
        // webView is a wrapper whose own webView field holds the platform view; stopLoading runs
        // first, while the wrapper still holds that view.
        webTrafficPresenter.webView.webView.stopLoading();
        webTrafficPresenter.webView.release();

        return kotlin.Unit.INSTANCE;
    }
}
