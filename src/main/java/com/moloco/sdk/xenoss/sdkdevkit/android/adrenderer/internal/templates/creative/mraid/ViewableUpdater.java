/*
 * Per-emission handler for the controller's viewability flow: create unboxes the emitted Boolean
 * into a new instance, and invokeSuspend turns it into a mraidbridge.setIsViewable call on the
 * controller's bridge without suspending.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge.MraidBridge;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ViewableUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean viewable;
    public final MraidController $receiver;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ViewableUpdater viewableUpdater = new ViewableUpdater($receiver, continuation);
        // A null emission throws NullPointerException when unboxed here.
        viewableUpdater.viewable = ((Boolean) value).booleanValue();
        return viewableUpdater;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ViewableUpdater) create(((Boolean) p1).booleanValue(), (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public ViewableUpdater(MraidController mraidController, Continuation continuation) {
        super(2, continuation);
        $receiver = mraidController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons status = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        boolean isViewable = viewable;
        MraidBridge mraidBridge = $receiver.bridge;
        // Concatenating a boolean yields the literal true or false, e.g. viewable false gives
        // "mraidbridge.setIsViewable(false)".
        mraidBridge.evaluate("mraidbridge.setIsViewable(" + isViewable + ')');
        return Unit.INSTANCE;
    }
}
