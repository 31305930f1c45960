/*
 * A coroutine body that advances the controller's WebView one step forward in its history; with no
 * host attached it returns without effect.
 */
package webview;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class GoForwardAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final WebViewController owner;

    public GoForwardAction(WebViewController owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call runs a freshly created copy, so no run keeps state from an earlier one.
        return ((GoForwardAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new GoForwardAction(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // The host is looked up at run time, and the cast below assumes any host is a
        // WebViewContainer.
        WebViewHost host = this.owner.host;
        if (host != null) {
            ((WebViewContainer) host).webView.goForward();
        }
        return Unit.INSTANCE;
    }
}
