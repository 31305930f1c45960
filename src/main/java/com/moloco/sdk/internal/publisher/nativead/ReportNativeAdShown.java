/*
 * Coroutine body that reports a shown native ad to its listener. It captures the listener, the
 * controller, the winning bid and a timestamp. When it runs it builds the public ad description
 * from the controller's placementId and the bid price, then calls onAdShown on the listener cast
 * to AdShowState, passing the timestamp and the ad response nested in the bid. create copies the
 * captured values into a new instance, and invoke runs that copy at once with no suspension point.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.internal.ortb.model.ChartboostAdapter;
import com.moloco.sdk.internal.ortb.model.OrtbBid;
import com.moloco.sdk.internal.publisher.AdShowState;
import com.moloco.sdk.internal.publisher.NativeAdListener;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ReportNativeAdShown extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NativeAdListener listener;
    public final NativeAdController owner;
    public final OrtbBid bid;
    public final long timestamp;

    public ReportNativeAdShown(NativeAdListener listener, NativeAdController controller, OrtbBid bid, long timestamp, Continuation continuation) {
        // Arity 2 matches invoke's scope and continuation arguments.
        super(2, continuation);
        this.listener = listener;
        this.owner = controller;
        this.bid = bid;
        this.timestamp = timestamp;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        OrtbBid bid = this.bid;
        long shownAt = this.timestamp;
        // The timestamp is carried over as captured, so every launch reports the same shown time
        // and does not read a new clock.
        return new ReportNativeAdShown(this.listener, this.owner, bid, shownAt, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ReportNativeAdShown act = (ReportNativeAdShown)this.create((CoroutineScope)p1, (Continuation)p2);
        Unit unit = Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);

        // placementId is read from the controller at run time, not when this body is created.
        MolocoAd ad = MolocoAdKt.createAdInfo(act.owner.placementId, act.bid.price);
        ChartboostAdapter adResponse = act.bid.ad.adResponse;
        ((AdShowState)act.listener).onAdShown(ad, act.timestamp, adResponse);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption is rethrown here, so onAdShown is not called.
        kotlin.ResultKt.throwOnFailure(result);

        MolocoAd ad = MolocoAdKt.createAdInfo(this.owner.placementId, this.bid.price);
        ChartboostAdapter adResponse = this.bid.ad.adResponse;
        ((AdShowState)this.listener).onAdShown(ad, this.timestamp, adResponse);
        return Unit.INSTANCE;
    }
}
