/*
 * Runs as a coroutine body that shows an interstitial ad when the held object is a ready
 * interstitial. It attaches an SdkBridge built from the caller's listener, the adapter state and
 * the callback, then shows the ad on the activity. In every other case it reports onAdFailedToShow
 * with the adapter's internal error. Those cases are a wrong type, an ad that is not ready, or any
 * throwable from setListener or show. create copies the captured values into a new instance for a
 * fresh continuation, and invoke runs that copy at once.
 */
package ads;

import android.app.Activity;

import kotlin.Unit;
import app.coroutine.ContinuationLambda;
import app.functions.NoArgFunction;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.listener.CrackleAdListener;
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd;

// 전면 광고 노출 — SdkBridge
public final class InterstitialShowTask extends ContinuationLambda implements TwoArgFunction {
    public final CrackleAdListener adListener;
    public final Object ad;
    public final NoArgFunction callback;
    public final Activity activity;
    public final CrackleRtbSspAdapter showState;

    public InterstitialShowTask(Object ad, Activity activity, CrackleAdListener crackleAdListener, CrackleRtbSspAdapter adShowState, NoArgFunction noArgFunction, Continuation continuation) {
        super(2, continuation);
        this.ad = ad;
        this.activity = activity;
        this.adListener = crackleAdListener;
        this.showState = adShowState;
        this.callback = noArgFunction;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CrackleRtbSspAdapter adShowState = this.showState;
        NoArgFunction noArgFunction = this.callback;
        return new InterstitialShowTask(this.ad, this.activity, this.adListener, adShowState, noArgFunction, continuation);
    }

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object completion) {
        // Returns whatever invokeSuspend yields, which is Unit on both of its exits.
        return ((InterstitialShowTask) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CrackleRtbSspAdapter showState = this.showState;
        CrackleAdListener adListener = this.adListener;
        Object ad = this.ad;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            // The type check comes before the cast, and isReady gates show. The listener is set
            // before show so callbacks raised during show reach the bridge.
            if (ad instanceof CrackleRtbInterstitialAd && ((CrackleRtbInterstitialAd) ad).isReady()) {
                ((CrackleRtbInterstitialAd) ad).setListener(new SdkBridge(adListener, showState, this.callback));
                ((CrackleRtbInterstitialAd) ad).show(this.activity);
                // Only the successful show path returns here and skips the failure report below.
                return unit;
            }
        } catch (Throwable e) { // catch all
            // 실패는 아래에서 알림
        }
        // Reached when the ad is not a ready interstitial or when setListener or show threw. The
        // catch swallows the throwable, so the caller learns of the failure only through this
        // callback. This holds even if the listener was already attached.
        adListener.onAdFailedToShow(CrackleRtbSspAdapter.createInternalError(showState));
        return unit;
    }
}
