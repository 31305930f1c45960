package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer;

import kotlinx.coroutines.flow.FlowCollector;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.MediaPolicy;

import kotlin.coroutines.Continuation;

/**
 * Continuation that stores the state of a suspended call to the collector's emit and re-enters
 * that call when resumed.
 */
public final class SuspendWrapper extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public FlowCollector renderer;
    public MediaPolicy handlerType;
    public Object result;
    public int label;
    public final FlowCollector $receiver;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit in label marks this call as a resumption. The lower bits keep the step.
        label |= Integer.MIN_VALUE;
        return $receiver.emit(null, this);
    }

    public SuspendWrapper(FlowCollector collector, Continuation continuation) {
        super(continuation);
        $receiver = collector;
    }
}
