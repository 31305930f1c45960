/*
 * Keeps the cached flag in EvtavioAds in step with the plugin and reports only changes in
 * availability. Each run compares the plugin's answer with the cached flag and does nothing when
 * they agree. On a change it reports a load with the current estimated CPM, or a load failure, and
 * then stores the new value. EvtavioAds.startPolling repeats the run every ten seconds, and
 * exceptions are logged rather than rethrown.
 */
package app.audio.ads;

import sdk.AdSdk;

import ads.mediation2.AdmonMediation;
import ads.mediation2.AdSdkMediationKt;

import app.coroutine.ContinuationLambda;

import app.download.Logger2;

import app.functions.OneArgFunction;

import app.handlers2.MediationManager;

import app.sensor.AppUtils;

import com.evtavio.sdk.EvtavioPlugin;

import kotlin.Lazy;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

/**
 * Ad availability poller: checks the EvtaVio ad availability of the skippable_320x50 placement
 * and reports changes via MediationManager.
 */
public final class AdAvailabilityPoller extends ContinuationLambda implements OneArgFunction {

    @Override
    public final Continuation create(final Continuation completion) {
        // Each run gets a fresh instance bound to the given continuation, with arity 1.
        return new AdAvailabilityPoller(1, completion);
    }

    @Override
    public final Object invoke(final Object obj) {
        // Runs the body directly on a new instance and always returns Unit, since the body never
        // suspends.
        AdAvailabilityPoller poller = (AdAvailabilityPoller) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        poller.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        AppUtils.noop();
        // A failed resume result is rethrown here, before the plugin is queried, and is not caught
        // by the try below.
        ResultKt.throwOnFailure(result);

        try {
            boolean isAvailable = EvtavioPlugin.Companion.getInstance().isAdAvailable("skippable_320x50");
            
            // Example: cached false and plugin true calls reportAudioLoaded(cpm) and caches true;
            // the next run sees true on both sides and reports nothing.
            if (isAvailable != EvtavioAds.isAdAvailable()) {
                if (isAvailable) {
                    // Ad became available: report it as loaded with its estimated CPM
                    float cpm = EvtavioAds.getEstimatedCpm();
                    
                    Lazy lazyScope = AdmonMediation.lazyScope;
                    AdSdkMediationKt.getAudioMediation(AdSdk.getInstance()).getAudioController().getEvtaVioController();
                    MediationManager.reportAudioLoaded(cpm);
                } else {
                    // Ad is no longer available: report a load failure
                    Lazy lazyScope = AdmonMediation.lazyScope;
                    AdSdkMediationKt.getAudioMediation(AdSdk.getInstance()).getAudioController().getEvtaVioController();
                    MediationManager.reportAudioLoadFailure();
                }

                // Written only after the report succeeds; if reporting throws, the flag stays old
                // and the next run reports the change again.
                EvtavioAds.setAdAvailable(isAvailable);
            }
        } catch (Exception e) {
            Logger2.errorWithException(
                    "Audio:", "EvtaVio: exception in ad availability polling:", e);
        }

        return Unit.INSTANCE;
    }

    public AdAvailabilityPoller(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
