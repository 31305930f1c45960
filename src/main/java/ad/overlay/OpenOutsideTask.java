package ad.overlay;

import kotlin.coroutines.Continuation;

/**
 * Hands a URL to the controller's handler to open outside the app. The URL is not checked here, so
 * null or empty values reach the handler as they are.
 */
public final class OpenOutsideTask extends rc.i implements yc.p_2 {
    public final BaseViewController controller;

    public final String url;

    public OpenOutsideTask(BaseViewController controller, String str, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.url = str;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        // Copies both captured values into the new instance.
        return new OpenOutsideTask(this.controller, this.url, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        OpenOutsideTask instance = (OpenOutsideTask) create((Ic.E_2) coroutineScope, (Continuation) continuation);
        kc.A_2 unit = kc.A_2.a;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        qc.a_2 suspended = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);

        BaseViewController baseViewController = this.controller;
        baseViewController.handler.openOutsideApplication(this.url);

        return kc.A_2.a;
    }
}
