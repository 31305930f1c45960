package ad.overlay;

import kotlin.coroutines.Continuation;

/**
 * Stops the presenter's web view from loading and then resets its wrapper.
 */
public final class StopLoadingTask extends rc.i implements yc.p_2 {
    public final WebTrafficPresenter owner;

    public StopLoadingTask(WebTrafficPresenter owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new StopLoadingTask(owner, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        StopLoadingTask instance = (StopLoadingTask) create((Ic.E_2) coroutineScope, (Continuation) continuation);
        kc.A_2 unit = kc.A_2.a;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 suspended = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);

        WebTrafficPresenter webTrafficPresenter = this.owner;
        // Loading is stopped before the reset. webView must be non-null when this runs, because
        // nothing here checks it.
        webTrafficPresenter.webView.view.stopLoading();
        webTrafficPresenter.webView.reset();

        return kc.A_2.a;
    }
}
