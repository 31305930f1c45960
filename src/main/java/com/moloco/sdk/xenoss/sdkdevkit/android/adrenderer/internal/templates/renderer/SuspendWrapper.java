package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer;

import Lc.D_2;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.MediaPolicy;

import kotlin.coroutines.Continuation;

/**
 * Continuation that stores the state of a suspended call to the collector's a method and re-enters
 * that call when resumed.
 */
public final class SuspendWrapper extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public D_2 renderer;
    public MediaPolicy handlerType;
    public Object result;
    public int label;
    public final D_2 $receiver;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit in label marks this call as a resumption. The lower bits keep the step.
        label |= Integer.MIN_VALUE;
        return $receiver.a(null, this);
    }

    public SuspendWrapper(D_2 collector, Continuation continuation) {
        super(continuation);
        $receiver = collector;
    }
}
