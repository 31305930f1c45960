/*
 * Coroutine body run when an AdMob rewarded or interstitial ad is dismissed. It logs the dismissal
 * for the placement, reports a pending reward if one applies, destroys the matching ad on
 * AdmobNetwork and tells the AdBridge the ad was hidden. create copies all four captured values
 * onto a new continuation, and invoke runs that copy at once.
 */
package app.inmobi;

import errors.ErrorReporter;

import kotlinx.coroutines.CoroutineScope;

import app.mediation3.AdBridge;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class AdDismissedLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int adType;
    public final String placementId;
    public final AdmobNetwork adHolder;
    public final AdBridge callback;

    public AdDismissedLambda(int adType, String placementId, AdmobNetwork admobNetwork, AdBridge adBridge, Continuation continuation) {
        super(2, continuation);
        this.adType = adType;
        this.placementId = placementId;
        this.adHolder = admobNetwork;
        this.callback = adBridge;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        AdmobNetwork admobNetwork = this.adHolder;
        AdBridge adBridge = this.callback;
        return new AdDismissedLambda(this.adType, this.placementId, admobNetwork, adBridge, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AdDismissedLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        int type = this.adType;
        // Only type 1 is labelled interstitial; every other type, including 3, is logged as
        // rewarded.
        String format = "rewarded";
        if (type == 1) {
            format = "interstitial";
        }
        StringBuilder builder = android.support.v4.media.c_2.v("PbAdmob: ", format, ": onAdDismissedFullScreenContent: ad dismissed for placement: ");
        String placement = this.placementId;
        ErrorReporter.appendAndLog(builder, placement, "DalvaVel:");
        AdBridge adBridge = this.callback;
        AdmobNetwork admobNetwork = this.adHolder;
        // The reward goes out before the ad is destroyed and before onAdHidden. For example, type
        // 3 with rewardedPending true calls onUserRewarded, destroyRewardedAd and onAdHidden in
        // that order, while type 3 without a pending reward skips the first call.
        if (type == 3 && admobNetwork.rewardedPending) {
            adBridge.onUserRewarded(admobNetwork.requestId, placement);
        }
        if (type == 1) {
            admobNetwork.destroyInterstitialAd();
        } else {
            admobNetwork.destroyRewardedAd();
        }
        adBridge.onAdHidden(admobNetwork.requestId, placement);
        return Unit.INSTANCE;
    }
}
