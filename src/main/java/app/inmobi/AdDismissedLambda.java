package app.inmobi;

import E.ErrorReporter;

import Ic.E_2;

import app.mediation3.AdBridge;

import kc.A_2;

import kotlin.coroutines.Continuation;

import app.coroutine.i;

import app.functions.p_2;

public final class AdDismissedLambda extends i implements p_2 {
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

    /**
     * The `value` argument is ignored. All captured fields are copied into the new instance.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        AdmobNetwork admobNetwork = this.adHolder;
        AdBridge adBridge = this.callback;
        return new AdDismissedLambda(this.adType, this.placementId, admobNetwork, adBridge, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AdDismissedLambda) create((E_2) scope, (Continuation) continuation)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 coroutineSingletons = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);
        int type = this.adType;
        // Every type except 1 is logged as rewarded, including 3 and any unexpected value.
        String format = "rewarded";
        if (type == 1) {
            format = "interstitial";
        }
        StringBuilder builder = android.support.v4.media.c_2.v("PbAdmob: ", format, ": onAdDismissedFullScreenContent: ad dismissed for placement: ");
        String placement = this.placementId;
        ErrorReporter.appendAndLog(builder, placement, "DalvaVel:");
        AdBridge adBridge = this.callback;
        AdmobNetwork admobNetwork = this.adHolder;
        // A reward is reported only for type 3 with `rewardedPending` set. It goes out before the
        // ad is destroyed and before `onAdHidden`.
        if (type == 3 && admobNetwork.rewardedPending) {
            adBridge.onUserRewarded(admobNetwork.requestId, placement);
        }
        if (type == 1) {
            admobNetwork.destroyInterstitialAd();
        } else {
            admobNetwork.destroyRewardedAd();
        }
        // `onAdHidden` fires for every type and reads `requestId` after the destroy call above.
        adBridge.onAdHidden(admobNetwork.requestId, placement);
        return A_2.a;
    }
}
