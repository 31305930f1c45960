package ad.overlay;

import kotlin.coroutines.Continuation;

/**
 * Shows a toast through the controller's handler. messageResId is a string resource ID and is
 * passed on unchecked.
 */
public final class ShowToastTask extends rc.i implements yc.p_2 {
    public final BaseViewController controller;

    public final int messageResId;

    public ShowToastTask(BaseViewController baseViewController, int i, Continuation continuation) {
        super(2, continuation);
        this.controller = baseViewController;
        this.messageResId = i;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        // Copies both captured values into the new instance.
        return new ShowToastTask(this.controller, this.messageResId, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        ShowToastTask instance = (ShowToastTask) create((Ic.E_2) coroutineScope, (Continuation) continuation);
        kc.A_2 unit = kc.A_2.a;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        qc.a_2 suspended = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);

        BaseViewController baseViewController = this.controller;
        baseViewController.handler.showToast(this.messageResId);

        return kc.A_2.a;
    }
}
