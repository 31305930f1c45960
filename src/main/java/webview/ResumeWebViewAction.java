package webview;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class ResumeWebViewAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final WebViewController owner;

    public ResumeWebViewAction(WebViewController owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResumeWebViewAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResumeWebViewAction(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure result before any WebView call is made.
        kotlin.ResultKt.throwOnFailure(result);
        WebViewHost host = this.owner.host;
        if (host != null) {
            ((WebViewContainer) host).webView.onResume();
        }
        return Unit.INSTANCE;
    }
}
