package webview;

import Ic.E_2;

import com.draratix.android.sdk.utility.DraraTixLog;

import kc.A_2;

import kotlin.coroutines.Continuation;

/**
 * Undoes AttachJavascriptInterfacesAction on the owner's host.
 */
public final class RemoveJavascriptInterfacesAction extends rc.i implements yc.p_2 {
    public final WebViewController owner;

    public RemoveJavascriptInterfacesAction(WebViewController owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RemoveJavascriptInterfacesAction) create((E_2) scope, (Continuation) continuation)).invokeSuspend(A_2.a);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RemoveJavascriptInterfacesAction(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P0.a_2.m0(result);
        WebViewHost host = this.owner.host;
        if (host != null) {
            WebViewContainer container = (WebViewContainer) host;
            DraraTixLog.d("Removing JS Interfaces");
            // This uses the same controller check as attaching. With no controller nothing is
            // removed, even if the interfaces were attached earlier. The names must match those
            // used when attaching.
            if (container.controller != null) {
                container.webView.removeJavascriptInterface("AndroidOfferViewerJavascriptInterface");
                container.webView.removeJavascriptInterface("mraidJSInterface");
            }
        }
        return A_2.a;
    }
}
