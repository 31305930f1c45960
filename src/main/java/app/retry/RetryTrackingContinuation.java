/*
 * Suspend lambda that records a retry for an ad unit and then reports the unit's name. Each run
 * builds an event label from the unit name and an optional state. It logs a "retry" event carrying
 * the retry count through the AdSdk's MediationManager, then hands the name to the callback.
 * create copies the three captured values into a fresh instance, and invoke runs that copy at
 * once.
 */
package app.retry;

import ad.model.AdUnitIt;

import ads.mediation2.AdmonMediation;
import ads.mediation2.AdSdkMediationKt;
import ads.mediation2.MediationManager;

import app.functions.OneArgFunction;

import sdk.AdSdk;

import kotlin.Unit;
import kotlin.Lazy;

import kotlin.coroutines.Continuation;

public final class RetryTrackingContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements OneArgFunction {
    public final ResultCallback $callback;
    public final String $stateIt;
    public final AdUnitIt $unit;

    public RetryTrackingContinuation(AdUnitIt adUnitIt, String str, ResultCallback resultCallback, Continuation continuation) {
        super(1, continuation);
        this.$unit = adUnitIt;
        this.$stateIt = str;
        this.$callback = resultCallback;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        String str = this.$stateIt;
        ResultCallback resultCallback = this.$callback;
        return new RetryTrackingContinuation(this.$unit, str, resultCallback, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((RetryTrackingContinuation) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspendedMarker = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failure, so neither the logging nor the callback
        // runs.
        kotlin.ResultKt.throwOnFailure(obj);
        AdUnitIt adUnitIt = this.$unit;
        String str = adUnitIt.name;
        String str2 = this.$stateIt;
        // A null state becomes an empty suffix, so unit "banner" with no state gives "banner@".
        String eventLabel = androidx.compose.runtime.a_2.D(str, "@", str2 == null ? "" : str2);
        Lazy sharedInstance = AdmonMediation.sharedInstance;
        MediationManager mediationManager = AdSdkMediationKt.getMediationManager(AdSdk.getInstance());
        // The count is sent as text, so 3 becomes "3".
        String attemptText = "" + adUnitIt.getRetryCount();
        // Throws NullPointerException here if no MediationManager was returned, before any event
        // is logged.
        mediationManager.getClass();
        MediationManager.logAdUnitEvent(adUnitIt, "retry", attemptText, "", eventLabel);
        // Runs only after logging, and passes the unit's bare name rather than the composed label.
        this.$callback.accept(adUnitIt.name);
        return Unit.INSTANCE;
    }
}
