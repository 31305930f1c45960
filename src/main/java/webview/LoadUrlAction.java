/*
 * A coroutine body that hands a captured URL to the host container's loadUrl, and skips the load
 * when the controller has no host.
 */
package webview;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class LoadUrlAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final WebViewController owner;
    public final String url;

    public LoadUrlAction(WebViewController owner, String url, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadUrlAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies the captured URL into the new instance, so every run loads the same address.
        return new LoadUrlAction(this.owner, this.url, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        WebViewHost host = this.owner.host;
        // A missing host drops the URL silently; nothing here retries or queues it.
        if (host != null) {
            ((WebViewContainer) host).loadUrl(this.url);
        }
        return Unit.INSTANCE;
    }
}
