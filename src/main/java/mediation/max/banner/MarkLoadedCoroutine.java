package mediation.max.banner;

import kc.A_2;

import kotlin.coroutines.Continuation;

import app.coroutine.i;

import app.functions.l_2;

public final class MarkLoadedCoroutine extends i implements l_2 {

    public final MaxMultipleBanners owner;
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

    /**
     * Each invoke copies this coroutine, with the same owner and key, onto the given completion
     * before running it.
     */
    @Override
    public Object invoke(final Object completion) {
        return ((MarkLoadedCoroutine) create((Continuation) completion))
                .invokeSuspend(A_2.a);
    }

    @Override
    public Object invokeSuspend(Object $result) {
        final Object prior = qc.a_2.COROUTINE_SUSPENDED;

        P0.a_2.m0($result);

        // This runs without suspending, and always passes true for this key.
        owner.checkAndLoad(key, true);
        return A_2.a;
    }
}
