package ad.overlay;

import kotlin.coroutines.Continuation;

/**
 * Opens the URL in the platform browser, then hides the full-screen connector.
 */
public final class ShowPlatformBrowserTask extends rc.i implements yc.p_2 {
    public final BaseViewController controller;

    public final String url;

    public ShowPlatformBrowserTask(BaseViewController controller, String str, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.url = str;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowPlatformBrowserTask(this.controller, this.url, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ShowPlatformBrowserTask instance = (ShowPlatformBrowserTask) create((Ic.E_2) coroutineScope, (Continuation) continuation);
        kc.A_2 unit = kc.A_2.a;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 suspended = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);

        BaseViewController baseViewController = this.controller;
        baseViewController.handler.showPlatformBrowser(this.url);
        // This runs only after the handler call returns. If showPlatformBrowser throws, the
        // connector stays visible.
        baseViewController.fullScreenSharedConnector.hide();

        return kc.A_2.a;
    }
}
