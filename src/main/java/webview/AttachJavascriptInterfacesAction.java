/*
 * A coroutine body that exposes the controller to page JavaScript by registering two bridge
 * objects on the host's WebView. Each invoke builds a fresh copy through create and runs it at
 * once. The body does nothing when the controller has no host or the container has no presenter.
 */
package webview;

import kotlinx.coroutines.CoroutineScope;

import com.draratix.android.sdk.utility.DraraTixLog;

import app.webbridge.MraidBridge;
import app.webbridge.AdEventBridge;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class AttachJavascriptInterfacesAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final WebViewController owner;

    public AttachJavascriptInterfacesAction(WebViewController owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AttachJavascriptInterfacesAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AttachJavascriptInterfacesAction(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        WebViewHost host = this.owner.host;
        if (host != null) {
            // Throws ClassCastException if the host is any WebViewHost other than a
            // WebViewContainer.
            WebViewContainer container = (WebViewContainer) host;
            DraraTixLog.d("Attaching JS Interfaces");
            WebViewController controller = container.getPresenter();
            if (controller != null) {
                // These interface names must match the ones RemoveJavascriptInterfacesAction
                // removes, or a bridge stays reachable from the page.
                container.webView.addJavascriptInterface(new AdEventBridge(controller), "AndroidOfferViewerJavascriptInterface");
                container.webView.addJavascriptInterface(new MraidBridge(controller), "mraidJSInterface");
            }
        }
        return Unit.INSTANCE;
    }
}
