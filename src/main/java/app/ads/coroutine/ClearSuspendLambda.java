package app.ads.coroutine;

import app.feature.FeatureConfigHolder;

import kc.A_2;

import kotlin.coroutines.Continuation;

import app.coroutine.i;

import app.functions.l_2;

/**
 * One-argument suspend body whose only effect is resetting the pending update.
 */
public final class ClearSuspendLambda extends i implements l_2 {
    public final FeatureConfigHolder owner;

    public ClearSuspendLambda(FeatureConfigHolder featureConfigHolder, Continuation continuation) {
        super(1, continuation);
        this.owner = featureConfigHolder;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new ClearSuspendLambda(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((ClearSuspendLambda) create((Continuation) continuation)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 coroutineSingletons = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);
        // `resetPendingUpdate` is static, so `owner` is used only here. Its `getClass()` call
        // makes a null owner throw before the reset.
        this.owner.getClass();
        FeatureConfigHolder.resetPendingUpdate();
        return A_2.a;
    }
}
