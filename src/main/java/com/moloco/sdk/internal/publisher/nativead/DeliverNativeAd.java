/*
 * Coroutine body that passes a resolved native ad to its listener. It captures the listener, the
 * request and the response when it is made, and when it runs it calls onAdResolved on the listener
 * cast to AdShowState. create copies the three captured values into a new instance for each
 * launch. invoke runs that copy at once with no suspension point, while invokeSuspend does the
 * same work when the coroutine is resumed.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.internal.AdRequest;
import com.moloco.sdk.internal.ortb.model.ChartboostAdapter;
import com.moloco.sdk.internal.publisher.AdShowState;
import com.moloco.sdk.internal.publisher.NativeAdListener;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DeliverNativeAd extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NativeAdListener listener;
    public final AdRequest adRequest;
    public final ChartboostAdapter adResponse;

    public DeliverNativeAd(NativeAdListener listener, AdRequest adRequest, ChartboostAdapter adResponse, Continuation continuation) {
        // Arity 2 matches invoke's scope and continuation arguments.
        super(2, continuation);
        this.listener = listener;
        this.adRequest = adRequest;
        this.adResponse = adResponse;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        AdRequest request = this.adRequest;
        ChartboostAdapter response = this.adResponse;
        // The value argument is ignored; only the captured values and the new continuation carry
        // over.
        return new DeliverNativeAd(this.listener, request, response, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        DeliverNativeAd deliver = (DeliverNativeAd)this.create((CoroutineScope)p1, (Continuation)p2);
        Unit unit = Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);
        ChartboostAdapter response = deliver.adResponse;
        ((AdShowState)deliver.listener).onAdResolved(deliver.adRequest, response);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption value is rethrown here, so the listener is not notified in that
        // case.
        kotlin.ResultKt.throwOnFailure(result);
        ((AdShowState)this.listener).onAdResolved(this.adRequest, this.adResponse);
        return Unit.INSTANCE;
    }
}
