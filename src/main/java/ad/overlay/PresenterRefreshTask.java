package ad.overlay;

import kotlin.coroutines.Continuation;

/**
 * Asks the controller's fullScreenSharedConnector to refresh. The field is read when the task
 * runs, so the connector present at that time is the one used.
 */
public final class PresenterRefreshTask extends rc.i implements yc.p_2 {
    public final BaseViewController controller;

    public PresenterRefreshTask(BaseViewController controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PresenterRefreshTask(controller, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        PresenterRefreshTask instance = (PresenterRefreshTask) create((Ic.E_2) coroutineScope, (Continuation) continuation);
        kc.A_2 unit = kc.A_2.a;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 suspended = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);
        BaseViewController baseViewController = this.controller;
        baseViewController.fullScreenSharedConnector.refresh();
        return kc.A_2.a;
    }
}
