package ad.overlay;

import kotlin.coroutines.Continuation;

/**
 * Asks the controller to retry, passing its own activity. The activity is read when the task runs,
 * so the current one is used.
 */
public final class RetryTask extends rc.i implements yc.p_2 {
    public final BaseViewController controller;

    public RetryTask(BaseViewController baseViewController, Continuation continuation) {
        super(2, continuation);
        this.controller = baseViewController;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RetryTask(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        RetryTask instance = (RetryTask) create((Ic.E_2) coroutineScope, (Continuation) continuation);
        kc.A_2 unit = kc.A_2.a;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 suspended = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);

        BaseViewController baseViewController = this.controller;
        baseViewController.retry(baseViewController.activity);

        return kc.A_2.a;
    }
}
