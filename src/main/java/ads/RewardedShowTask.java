/*
 * Runs as a coroutine body that shows a rewarded ad when the held object is a ready rewarded ad.
 * It attaches a FeatureHub listener built from the ad listener, the adapter state, the callback
 * and the reward listener, then shows the ad on the activity. A wrong type, an ad that is not
 * ready, or any throwable from setListener or show all end in onAdFailedToShow with the adapter's
 * internal error. create copies the six captured values into a new instance for a fresh
 * continuation, and invoke runs that copy straight away.
 */
package ads;

import android.app.Activity;

import kotlin.Unit;
import app.coroutine.ContinuationLambda;
import app.functions.NoArgFunction;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.parcel.FeatureHub;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.listener.CrackleAdListener;
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener;
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd;

// 보상형 광고 노출 — FeatureHub
public final class RewardedShowTask extends ContinuationLambda implements TwoArgFunction {
    public final CrackleAdListener adListener;
    public final Object ad;
    /**
     * Passed into FeatureHub. It is used only when a listener is attached on the success path.
     */
    public final CrackleUserRewardListener rewardListener;
    public final NoArgFunction callback;
    public final Activity activity;
    public final CrackleRtbSspAdapter showState;

    public RewardedShowTask(Object ad, Activity activity, CrackleAdListener crackleAdListener, CrackleRtbSspAdapter adShowState, NoArgFunction noArgFunction, CrackleUserRewardListener crackleUserRewardListener, Continuation continuation) {
        super(2, continuation);
        this.ad = ad;
        this.activity = activity;
        this.adListener = crackleAdListener;
        this.showState = adShowState;
        this.callback = noArgFunction;
        this.rewardListener = crackleUserRewardListener;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        NoArgFunction noArgFunction = this.callback;
        CrackleUserRewardListener crackleUserRewardListener = this.rewardListener;
        // The activity, listeners, state and callback move unchanged into the new instance, so
        // each run targets the same ad and activity.
        return new RewardedShowTask(this.ad, this.activity, this.adListener, this.showState, noArgFunction, crackleUserRewardListener, continuation);
    }

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object completion) {
        // Returns the body's result, which is Unit on both exits.
        return ((RewardedShowTask) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CrackleRtbSspAdapter showState = this.showState;
        CrackleAdListener adListener = this.adListener;
        Object ad = this.ad;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, outside the try, so it is not converted into a
        // show failure.
        ResultKt.throwOnFailure(obj);
        try {
            // isReady is checked after the type test. An ad that exists but has not loaded goes to
            // the failure report instead of show.
            if (ad instanceof CrackleRtbRewardedAd && ((CrackleRtbRewardedAd) ad).isReady()) {
                ((CrackleRtbRewardedAd) ad).setListener(new FeatureHub(adListener, showState, this.callback, this.rewardListener, 2));
                ((CrackleRtbRewardedAd) ad).show(this.activity);
                // This early return is the only way to skip the failure callback below.
                return unit;
            }
        } catch (Throwable e) { // catch all
            // 실패는 아래에서 알림
        }
        // Reached for a wrong ad type, an ad that is not ready, or a throwable from setListener or
        // show. The throwable itself is discarded, and the listener receives the adapter's
        // internal error.
        adListener.onAdFailedToShow(CrackleRtbSspAdapter.createInternalError(showState));
        return unit;
    }
}
