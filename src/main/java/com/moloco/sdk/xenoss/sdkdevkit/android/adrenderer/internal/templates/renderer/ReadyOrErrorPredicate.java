/*
 * Predicate over a (ready flag, RenderError) pair that yields true once the page is ready or an
 * error is present; each invoke stores the pair in a fresh instance and evaluates it without
 * suspending.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RenderError;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class ReadyOrErrorPredicate extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Arity is fixed at 2 here, whatever this instance was built with.
        ReadyOrErrorPredicate readyOrErrorPredicate = new ReadyOrErrorPredicate(2, continuation);
        readyOrErrorPredicate.value = value;
        return readyOrErrorPredicate;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ReadyOrErrorPredicate) create((kotlin.Pair) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public ReadyOrErrorPredicate(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons status = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlin.Pair pair = (kotlin.Pair) value;
        boolean isReady = (Boolean) pair.getFirst();
        RenderError renderError = (RenderError) pair.getSecond();
        // (true, null) and (false, error) both give true; only (false, null) gives false. A null
        // first element throws when unboxed above.
        return Boolean.valueOf(isReady || renderError != null);
    }
}
