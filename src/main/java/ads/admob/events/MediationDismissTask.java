package ads.admob.events;

import Ic.E_2;

import app.download.Logger2;

import kc.A_2;

import kotlin.coroutines.Continuation;

import app.coroutine.i;

import app.functions.p_2;

/**
 * Runs after the interstitial reports full-screen dismissal.
 */
public final class MediationDismissTask extends i implements p_2 {
    public final InterstitialHolder holder;

    public MediationDismissTask(InterstitialHolder interstitialHolder, Continuation continuation) {
        super(2, continuation);
        this.holder = interstitialHolder;
    }

    /**
     * The `value` argument is ignored. Each call builds a fresh task bound to the same holder.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MediationDismissTask(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MediationDismissTask) create((E_2) scope, (Continuation) continuation)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 coroutineSingletons = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);
        Logger2.debug("MultiMediation:", "admob: interstitial: onAdDismissedFullScreenContent");
        InterstitialHolder holder = this.holder;
        // The holder is destroyed first, and `adUnit` is read from it afterwards. `destroy()`
        // therefore has to leave that field usable for the dismissal report.
        holder.destroy();
        holder.tbeProcessor.onAdDismissed(holder.adUnit);
        return A_2.a;
    }
}
