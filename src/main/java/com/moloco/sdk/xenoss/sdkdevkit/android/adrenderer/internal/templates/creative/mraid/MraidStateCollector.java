package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidState;

import kc.A_2;

import kotlin.coroutines.Continuation;

import app.coroutine.i;

import app.functions.p_2;

/**
 * Coroutine body run for each emitted MraidState. It passes the state's value to the bridge.
 */
public final class MraidStateCollector extends i implements p_2 {
    public Object state;
    public final MraidController $receiver;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MraidStateCollector mraidStateCollector = new MraidStateCollector($receiver, continuation);
        // Each emission gets a fresh instance, and invokeSuspend casts the stored value back to
        // MraidState.
        mraidStateCollector.state = value;
        return mraidStateCollector;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MraidStateCollector) create((MraidState) p1, (Continuation) p2)).invokeSuspend(A_2.a);
    }

    public MraidStateCollector(MraidController mraidController, Continuation continuation) {
        super(2, continuation);
        $receiver = mraidController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 status = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);
        MraidState mraidState = (MraidState) state;
        $receiver.bridge.updateState(mraidState.value);
        return A_2.a;
    }
}
