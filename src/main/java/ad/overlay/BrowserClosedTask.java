package ad.overlay;

import kotlin.coroutines.Continuation;

/**
 * Tells the controller's handler that the browser was closed. The controller is captured once and
 * copied into each instance that create builds.
 */
public final class BrowserClosedTask extends rc.i implements yc.p_2 {
    public final BaseViewController controller;

    public BrowserClosedTask(BaseViewController controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new BrowserClosedTask(controller, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call builds a fresh instance and runs it at once.
        BrowserClosedTask instance = (BrowserClosedTask) create((Ic.E_2) coroutineScope, (Continuation) continuation);
        kc.A_2 unit = kc.A_2.a;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 suspended = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);

        BaseViewController baseViewController = this.controller;
        baseViewController.handler.draraTixBrowserClosed();

        return kc.A_2.a;
    }
}
