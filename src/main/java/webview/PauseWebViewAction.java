/*
 * A coroutine body that calls onPause on the host's WebView and is the counterpart of
 * ResumeWebViewAction. Without a host it does nothing.
 */
package webview;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class PauseWebViewAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final WebViewController owner;

    public PauseWebViewAction(WebViewController owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each launch creates and immediately runs a new instance bound to the same controller.
        return ((PauseWebViewAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PauseWebViewAction(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // WebView.onPause affects only this WebView, not the JavaScript timers shared by all
        // WebViews in the process.
        WebViewHost host = this.owner.host;
        if (host != null) {
            ((WebViewContainer) host).webView.onPause();
        }
        return Unit.INSTANCE;
    }
}
