/*
 * A coroutine body that withdraws the two script bridges installed by
 * AttachJavascriptInterfacesAction from the host's WebView. It logs first, then removes both
 * names, but only when a host exists and its container currently has a presenter. Each invoke runs
 * a fresh instance created through create.
 */
package webview;

import kotlinx.coroutines.CoroutineScope;

import com.draratix.android.sdk.utility.DraraTixLog;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class RemoveJavascriptInterfacesAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final WebViewController owner;

    public RemoveJavascriptInterfacesAction(WebViewController owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RemoveJavascriptInterfacesAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RemoveJavascriptInterfacesAction(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        WebViewHost host = this.owner.host;
        if (host != null) {
            WebViewContainer container = (WebViewContainer) host;
            DraraTixLog.d("Removing JS Interfaces");
            // This mirrors the check used when attaching, so if the presenter is gone by now the
            // interfaces are left registered even if they were added earlier.
            if (container.getPresenter() != null) {
                // For script already running on the page, WebView keeps a removed object reachable
                // until the page is next loaded.
                container.webView.removeJavascriptInterface("AndroidOfferViewerJavascriptInterface");
                container.webView.removeJavascriptInterface("mraidJSInterface");
            }
        }
        return Unit.INSTANCE;
    }
}
