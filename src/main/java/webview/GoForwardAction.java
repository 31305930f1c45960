package webview;

import Ic.E_2;

import kc.A_2;

import kotlin.coroutines.Continuation;

/**
 * Steps the host WebView forward one history entry.
 */
public final class GoForwardAction extends rc.i implements yc.p_2 {
    public final WebViewController owner;

    public GoForwardAction(WebViewController owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GoForwardAction) create((E_2) scope, (Continuation) continuation)).invokeSuspend(A_2.a);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new GoForwardAction(this.owner, continuation);
    }

    /**
     * With no host this does nothing and still completes normally. Use canNavigateBack-style
     * checks before calling if that matters.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        P0.a_2.m0(result);
        WebViewHost host = this.owner.host;
        if (host != null) {
            ((WebViewContainer) host).webView.goForward();
        }
        return A_2.a;
    }
}
