package webview;

import Ic.E_2;

import kc.A_2;

import kotlin.coroutines.Continuation;

/**
 * Resumes a WebView paused by PauseWebViewAction.
 */
public final class ResumeWebViewAction extends rc.i implements yc.p_2 {
    public final WebViewController owner;

    public ResumeWebViewAction(WebViewController owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResumeWebViewAction) create((E_2) scope, (Continuation) continuation)).invokeSuspend(A_2.a);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResumeWebViewAction(this.owner, continuation);
    }

    /**
     * WebView.onResume undoes onPause. Without a host this does nothing and still completes
     * normally.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        P0.a_2.m0(result);
        WebViewHost host = this.owner.host;
        if (host != null) {
            ((WebViewContainer) host).webView.onResume();
        }
        return A_2.a;
    }
}
