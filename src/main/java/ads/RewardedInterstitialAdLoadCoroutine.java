/*
 * Wraps Google Mobile Ads rewarded interstitial loading in a coroutine, structured like
 * RewardedAdLoadCoroutine. invokeSuspend asks requestFactory for an AdManagerAdRequest built from
 * price, requestKey and extras. It creates a CachingRewardedInterstitialAdLoadCallback from the
 * loader's captured values and calls RewardedInterstitialAd.load with adUnitId. Unit is returned
 * immediately after the load starts, and any exception on the way is turned into onAdFailedToLoad
 * with requestFactory's internal error.
 */
package ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.listener.CrackleAdListener;

/**
 * Starts a Google Mobile Ads rewarded interstitial load. Results arrive through
 * CachingRewardedInterstitialAdLoadCallback, and this class reports only exceptions thrown while building or
 * starting the request.
 */
public final class RewardedInterstitialAdLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    /**
     * The unit id passed to RewardedInterstitialAd.load.
     */
    public final String adUnitId;
    /**
     * Builds the request, supplies the internal error on failure and is forwarded to the load
     * callback.
     */
    public final AdManagerSsp requestFactory;
    /**
     * Used as input to buildAdRequest and also given to the load callback.
     */
    public final double price;
    /**
     * Passed to buildAdRequest with extras.
     */
    public final String requestKey;
    /**
     * Extra bundle argument for buildAdRequest.
     */
    public final Bundle extras;
    public final CrackleAdListener listener;
    /**
     * Only forwarded to the load callback.
     */
    public final int index;
    /**
     * Only forwarded to the load callback.
     */
    public final String adTag;
    /**
     * Forwarded to the load callback; this class never calls it.
     */
    public final kotlin.jvm.functions.Function1 loadCallback;

    /**
     * The parameter order matches RewardedAdLoadCoroutine: price and index first, and listener and
     * requestFactory last. create relies on this order.
     */
    public RewardedInterstitialAdLoadCoroutine(double price, int index, Context context, Bundle extras, String adUnitId, String requestKey, String adTag, Continuation $completion, kotlin.jvm.functions.Function1 loadCallback, CrackleAdListener listener, AdManagerSsp requestFactory) {
        super(2, $completion);
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestFactory = requestFactory;
        this.price = price;
        this.requestKey = requestKey;
        this.extras = extras;
        this.listener = listener;
        this.index = index;
        this.adTag = adTag;
        this.loadCallback = loadCallback;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Copies all fields into a new instance tied to the supplied continuation; the value
        // argument is ignored.
        return new RewardedInterstitialAdLoadCoroutine(this.price, this.index, this.context, this.extras, this.adUnitId, this.requestKey, this.adTag, $completion, this.loadCallback, this.listener, this.requestFactory);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Requires p1 to be a CoroutineScope and p2 a Continuation, or the casts throw; the body
        // runs at once.
        RewardedInterstitialAdLoadCoroutine coroutine = (RewardedInterstitialAdLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object inResult) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(inResult);
        RewardedInterstitialAdLoadCoroutine adLoader2 = this;
        try {
            Context context = this.context;
            String str = this.adUnitId;
            AdManagerSsp requestFactory = this.requestFactory;
            double d = this.price;
            String str2 = this.requestKey;
            Bundle bundle = this.extras;
            AdManagerSsp adManagerSsp = AdManagerSsp.INSTANCE;
            // Built before the callback exists, so an exception here skips both the callback and
            // the load call.
            AdManagerAdRequest request = requestFactory.buildAdRequest(d, str2, bundle, "");
            // The callback receives the same price, context and requestFactory that were used for
            // the request.
            RewardedInterstitialAdLoadCallback rewardedInterstitialAd = new CachingRewardedInterstitialAdLoadCallback(this.price, this.index, this.context, this.adTag, this.loadCallback, this.listener, this.requestFactory);
            // The cast to AdRequest matches the load method's parameter type.
            RewardedInterstitialAd.load(context, str, (AdRequest) request, (RewardedInterstitialAdLoadCallback) rewardedInterstitialAd);
            return kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            // Reports exceptions from building or starting the request; nothing is reported here
            // once the load has begun.
            adLoader2.listener.onAdFailedToLoad(AdManagerSsp.internalError(adLoader2.requestFactory));
            return kotlin.Unit.INSTANCE;
        }
    }
}
