/*
 * Single-argument suspend body that clears a pending feature-config update. create rebinds the
 * same FeatureConfigHolder to a new continuation, invoke runs that copy immediately, and
 * invokeSuspend calls the static FeatureConfigHolder.resetPendingUpdate.
 */
package app.ads.coroutine;

import app.feature.FeatureConfigHolder;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;

public final class ClearSuspendLambda extends SuspendLambda implements Function1<Object, Object> {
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
        return ((ClearSuspendLambda) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Serves only as a null check on owner: a null owner throws NullPointerException here,
        // before the static reset runs, even though the reset does not use the instance.
        this.owner.getClass();
        FeatureConfigHolder.resetPendingUpdate();
        return Unit.INSTANCE;
    }
}
