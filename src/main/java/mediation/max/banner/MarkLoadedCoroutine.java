/*
 * Suspend lambda that runs owner.checkAndLoad for the key it was built with, passing true, and
 * completes with Unit without suspending.
 */
package mediation.max.banner;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;

public final class MarkLoadedCoroutine extends SuspendLambda implements Function1<Object, Object> {

    public final MaxMultipleBanners owner;
    /**
     * Captured at construction and copied into every instance made by create.
     */
    public final String key;

    public MarkLoadedCoroutine(final MaxMultipleBanners owner, final String key,
                        final Continuation completion) {
        super(1, completion);
        this.owner = owner;
        this.key = key;
    }

    @Override
    public Continuation create(Continuation completion) {
        return new MarkLoadedCoroutine(owner, key, completion);
    }

    @Override
    public Object invoke(final Object completion) {
        // The argument is treated as a Continuation; a new instance is created and run at once
        // with Unit as its input.
        return ((MarkLoadedCoroutine) create((Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object $result) {
        final Object prior = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows a failed resume before checkAndLoad is reached.
        kotlin.ResultKt.throwOnFailure($result);

        owner.checkAndLoad(key, true);
        return Unit.INSTANCE;
    }
}
