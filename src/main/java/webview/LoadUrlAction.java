package webview;

import Ic.E_2;

import kc.A_2;

import kotlin.coroutines.Continuation;

/**
 * Loads a URL on the owner's host. The URL is fixed when the action is built.
 */
public final class LoadUrlAction extends rc.i implements yc.p_2 {
    public final WebViewController owner;
    public final String url;

    public LoadUrlAction(WebViewController owner, String url, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadUrlAction) create((E_2) scope, (Continuation) continuation)).invokeSuspend(A_2.a);
    }

    /**
     * The URL is carried into each new copy so a restarted action loads the same page.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadUrlAction(this.owner, this.url, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P0.a_2.m0(result);
        WebViewHost host = this.owner.host;
        // Goes through the container's loadUrl rather than the WebView directly.
        if (host != null) {
            ((WebViewContainer) host).loadUrl(this.url);
        }
        return A_2.a;
    }
}
