package mediation.max.banner;

import kc.A_2;

import kotlin.coroutines.Continuation;

import app.coroutine.i;

import app.functions.l_2;

public final class CleanupCoroutine extends i implements l_2 {

    public final MaxMultipleBanners owner;

    public CleanupCoroutine(final MaxMultipleBanners owner,
                     final Continuation completion) {
        super(1, completion);
        this.owner = owner;
    }

    @Override
    public Continuation create(Continuation completion) {
        return new CleanupCoroutine(owner, completion);
    }

    /**
     * Each invoke copies this coroutine onto the given completion and runs it, so one instance can
     * be started repeatedly.
     */
    @Override
    public Object invoke(final Object completion) {
        return ((CleanupCoroutine) create((Continuation) completion))
                .invokeSuspend(A_2.a);
    }

    @Override
    public Object invokeSuspend(Object $result) {
        final Object prior = qc.a_2.COROUTINE_SUSPENDED;

        P0.a_2.m0($result);

        // This never suspends; it only reschedules the owner's initializer.
        MaxMultipleBanners.scheduleInitializer(owner);

        return A_2.a;
    }
}
