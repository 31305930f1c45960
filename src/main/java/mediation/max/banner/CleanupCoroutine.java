/*
 * Suspend lambda that, when run, asks its owner to schedule the banner ad unit initializer and
 * completes with Unit without suspending.
 */
package mediation.max.banner;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;

public final class CleanupCoroutine extends SuspendLambda implements Function1<Object, Object> {

    public final MaxMultipleBanners owner;

    public CleanupCoroutine(final MaxMultipleBanners owner,
                     final Continuation completion) {
        super(1, completion);
        this.owner = owner;
    }

    @Override
    public Continuation create(Continuation completion) {
        // Each create returns a fresh instance bound to the same owner, so a run never reuses an
        // earlier instance.
        return new CleanupCoroutine(owner, completion);
    }

    @Override
    public Object invoke(final Object completion) {
        return ((CleanupCoroutine) create((Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object $result) {
        final Object prior = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed resume is rethrown here, before any scheduling happens.
        kotlin.ResultKt.throwOnFailure($result);

        owner.scheduleBannerAdUnitInitializer();

        return Unit.INSTANCE;
    }
}
