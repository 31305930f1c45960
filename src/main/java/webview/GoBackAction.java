/*
 * A coroutine body that moves the controller's WebView one step back in its history, and does
 * nothing while the controller has no host.
 */
package webview;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class GoBackAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final WebViewController owner;

    public GoBackAction(WebViewController owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a new instance for this call and runs it immediately, so the same action can be
        // launched repeatedly.
        return ((GoBackAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new GoBackAction(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // The host is read when the body runs, not when it is created, so a host detached in
        // between turns this into a no-op.
        WebViewHost host = this.owner.host;
        if (host != null) {
            ((WebViewContainer) host).webView.goBack();
        }
        return Unit.INSTANCE;
    }
}
