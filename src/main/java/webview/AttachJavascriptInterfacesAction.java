package webview;

import Ic.E_2;

import com.draratix.android.sdk.utility.DraraTixLog;

import jsinterface.MraidJavascriptInterface;
import jsinterface.OfferViewerJavascriptInterface;

import kc.A_2;

import kotlin.coroutines.Continuation;

/**
 * Attaches both bridge objects on the owner's host.
 */
public final class AttachJavascriptInterfacesAction extends rc.i implements yc.p_2 {
    public final WebViewController owner;

    public AttachJavascriptInterfacesAction(WebViewController owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AttachJavascriptInterfacesAction) create((E_2) scope, (Continuation) continuation)).invokeSuspend(A_2.a);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AttachJavascriptInterfacesAction(this.owner, continuation);
    }

    /**
     * The interfaces are built around the container's controller, not the owner. Their names must
     * match the ones RemoveJavascriptInterfacesAction removes. A WebView exposes them to page
     * scripts only after the next page load.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        P0.a_2.m0(result);
        WebViewHost host = this.owner.host;
        if (host != null) {
            WebViewContainer container = (WebViewContainer) host;
            DraraTixLog.d("Attaching JS Interfaces");
            WebViewController controller = container.controller;
            // With no controller nothing is attached, and no error is raised.
            if (controller != null) {
                container.webView.addJavascriptInterface(new OfferViewerJavascriptInterface(controller), "AndroidOfferViewerJavascriptInterface");
                container.webView.addJavascriptInterface(new MraidJavascriptInterface(controller), "mraidJSInterface");
            }
        }
        return A_2.a;
    }
}
