package webview;

import Ic.E_2;

import kc.A_2;

import kotlin.coroutines.Continuation;

/**
 * Pauses the host WebView. Run ResumeWebViewAction later to undo it.
 */
public final class PauseWebViewAction extends rc.i implements yc.p_2 {
    public final WebViewController owner;

    public PauseWebViewAction(WebViewController owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PauseWebViewAction) create((E_2) scope, (Continuation) continuation)).invokeSuspend(A_2.a);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PauseWebViewAction(this.owner, continuation);
    }

    /**
     * WebView.onPause stops this view's extra work but not JavaScript timers. Without a host this
     * does nothing.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        P0.a_2.m0(result);
        WebViewHost host = this.owner.host;
        if (host != null) {
            ((WebViewContainer) host).webView.onPause();
        }
        return A_2.a;
    }
}
