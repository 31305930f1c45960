/*
 * Suspend lambda that decides, from free device memory, whether one banner ad unit can be
 * initialised now. It reads the minimum from the owner's banners config and compares it with the
 * available memory. It then either initialises the unit and logs success, or logs failure and asks
 * the owner to schedule another attempt. It never suspends and always completes with Unit.
 */
package mediation.max.banner;

import kotlin.Unit;
import kotlin.Lazy;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;

import app.download.Logger2;

import app.feature.FeatureConfigHolder;

import ad.model.AdUnitData;

import ad.model.BannerAdUnit;

import ads.mediation2.AdmonMediation;

import ads.mediation2.AdSdkMediationKt;
import ads.mediation2.MediationManager;

import sdk.AdSdk;

import u3.CommonUtilsKt;



public final class InitBannerCoroutine extends SuspendLambda implements Function1<Object, Object> {

    public final MaxMultipleBanners owner;
    /**
     * Passed through create and used only in the tracking string.
     */
    public final long startTime;
    public final BannerAdUnit config;
    /**
     * Reported to tracking, while initialiseAdUnit takes config.adUnitId instead.
     */
    public final String adUnitId;

    public InitBannerCoroutine(final MaxMultipleBanners owner, final long startTime,
                        final BannerAdUnit config, final String adUnitId,
                        final Continuation completion) {
        super(1, completion);
        this.owner = owner;
        this.startTime = startTime;
        this.config = config;
        this.adUnitId = adUnitId;
    }

    @Override
    public Continuation create(Continuation completion) {
        return new InitBannerCoroutine(owner, startTime, config, adUnitId, completion);
    }

    @Override
    public Object invoke(final Object completion) {
        return ((InitBannerCoroutine) create((Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object $result) {
        final Object prior = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows a failed resume before any memory is read.
        kotlin.ResultKt.throwOnFailure($result);

        final long availableMemoryMb =
                CommonUtilsKt.availableMemoryMb();

        int requiredMemoryMb = MultipleBannersConfigKt.getBannersConfig((FeatureConfigHolder) owner.getMaxController().configHolder.f_3.secondary).getMinMemoryAvailable();

        // Joins retryCount, startTime and free memory with @; for example retry 2, start 1000 and
        // 512 MB give "2@1000@512".
        String str = owner.retryCount + "@" + startTime + "@" + availableMemoryMb;
        AdUnitData config = this.config;
        String adKey = androidx.compose.runtime.a_2.D(config.adUnitId, "@", config.name);


        // The comparison below is strict: with a minimum of 300 MB, 512 MB passes, but exactly 300
        // MB takes the failure branch.
        Logger2.d("Mediation: Max:", "MaxMultipleBanners: init logic: availableMemory: " + availableMemoryMb + " " + requiredMemoryMb);

        // A threshold of -1 disables the memory check
        if (requiredMemoryMb == -1 || availableMemoryMb > requiredMemoryMb) {
            Logger2.d("Mediation: Max:", "MaxMultipleBanners: init logic");

            owner.initialiseAdUnit(config.name, config.adUnitId, true);
            Lazy lazyScope = AdmonMediation.lazyScope;
            MediationManager controller = AdSdkMediationKt.getMediationManager(AdSdk.getInstance());
            MediationManager.logMaxTracking(
                    "banner",
                    "ad_unit_init",
                    adUnitId, "success", str, adKey);
            // A success lowers the owner's remaining banner unit count by one and resets
            // retryCount to 0; the failure branch changes neither.
            owner.maxBannerAdUnits--;
            owner.retryCount = 0;

            return Unit.INSTANCE;
        } else {
            Lazy lazyScope = AdmonMediation.lazyScope;
            MediationManager controller2 = AdSdkMediationKt.getMediationManager(AdSdk.getInstance());
            MediationManager.logMaxTracking(
                    "banner",
                    "ad_unit_init",
                    adUnitId, "failed", str, adKey);
            // Another attempt is left to the owner's scheduler.
            owner.scheduleBannerAdUnitInitializer();
            return Unit.INSTANCE;
        }
    }
}
