/*
 * Per-emission handler for the controller's MRAID state flow: create copies the emitted MraidState
 * into a new instance, and invokeSuspend forwards its value to the controller's bridge through
 * updateState without suspending.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidState;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class MraidStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the emitted value for this instance only; invoke always runs a fresh copy made by
     * create, so one emission's value is never shared with another call.
     */
    public Object state;
    public final MraidController $receiver;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MraidStateCollector mraidStateCollector = new MraidStateCollector($receiver, continuation);
        mraidStateCollector.state = value;
        return mraidStateCollector;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MraidStateCollector) create((MraidState) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public MraidStateCollector(MraidController mraidController, Continuation continuation) {
        super(2, continuation);
        $receiver = mraidController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons status = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // When reached from invoke the result is Unit, so this throws only if resumed with a
        // failure.
        kotlin.ResultKt.throwOnFailure(result);
        MraidState mraidState = (MraidState) state;
        // The cast in invoke means a non-MraidState emission fails with ClassCastException before
        // reaching here.
        $receiver.bridge.updateState(mraidState.value);
        return Unit.INSTANCE;
    }
}
