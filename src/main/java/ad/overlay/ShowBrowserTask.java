package ad.overlay;

import kotlin.coroutines.Continuation;

/**
 * Opens the URL in the in-app browser through the controller's handler. The URL is passed on
 * unchanged and is not checked for null or empty values here.
 */
public final class ShowBrowserTask extends rc.i implements yc.p_2 {
    public final BaseViewController controller;

    public final String url;

    public ShowBrowserTask(BaseViewController controller, String str, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.url = str;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        // Copies both captured values into the new instance.
        return new ShowBrowserTask(this.controller, this.url, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        ShowBrowserTask instance = (ShowBrowserTask) create((Ic.E_2) coroutineScope, (Continuation) continuation);
        kc.A_2 unit = kc.A_2.a;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        qc.a_2 suspended = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);

        BaseViewController baseViewController = this.controller;
        baseViewController.handler.showDraraTixBrowser(this.url);

        return kc.A_2.a;
    }
}
