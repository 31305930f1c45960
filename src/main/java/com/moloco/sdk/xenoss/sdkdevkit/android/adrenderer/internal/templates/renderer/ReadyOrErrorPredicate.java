package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RenderError;

import kc.A_2;

import kotlin.coroutines.Continuation;

/**
 * Predicate over a (ready, error) pair. It is true once the page is ready or an error exists, so a
 * wait on it ends in either case.
 */
public final class ReadyOrErrorPredicate extends rc.i implements yc.p_2 {
    public Object value;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ReadyOrErrorPredicate readyOrErrorPredicate = new ReadyOrErrorPredicate(2, continuation);
        readyOrErrorPredicate.value = value;
        return readyOrErrorPredicate;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ReadyOrErrorPredicate) create((kc.j) p1, (Continuation) p2)).invokeSuspend(A_2.a);
    }

    public ReadyOrErrorPredicate(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 status = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);
        kc.j pair = (kc.j) value;
        // Unboxing throws if the first element of the pair is null.
        boolean isReady = (Boolean) pair.b;
        RenderError renderError = (RenderError) pair.c;
        return Boolean.valueOf(isReady || renderError != null);
    }
}
