/*
 * Runs as a coroutine body that reports a failed banner load. It destroys the banner view, then
 * hands the error's code and message to the listener as an AdsError. create copies the captured
 * view, listener and error into a new instance bound to the given continuation. invoke builds that
 * instance and runs invokeSuspend once, synchronously, before returning Unit.
 */
package ads;

import kotlin.Unit;
import app.coroutine.ContinuationLambda;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.AdsError;
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener;
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView;
import tech.jalvalor.cracklertbsdk.error.AdError;

// 배너 로드 실패 — AdsError
public final class BannerFailTask extends ContinuationLambda implements TwoArgFunction {
    public final AdError error;
    public final CrackleRtbBannerView bannerView;
    public final CrackleAdViewAdListener listener;

    public BannerFailTask(CrackleRtbBannerView crackleRtbBannerView, CrackleAdViewAdListener crackleAdViewAdListener, AdError adError, Continuation continuation) {
        // The arity of 2 matches invoke, which takes a scope and a completion continuation.
        super(2, continuation);
        this.bannerView = crackleRtbBannerView;
        this.listener = crackleAdViewAdListener;
        this.error = adError;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CrackleAdViewAdListener crackleAdViewAdListener = this.listener;
        AdError adError = this.error;
        return new BannerFailTask(this.bannerView, crackleAdViewAdListener, adError, continuation);
    }

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object completion) {
        BannerFailTask task = (BannerFailTask) create((CoroutineScope) obj, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The value from invokeSuspend is dropped, so invoke returns Unit whatever the body
        // yields.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure, so the teardown and the callback run
        // only on a normal start.
        ResultKt.throwOnFailure(obj);
        // The view is destroyed before the listener hears of the failure, so any listener reaction
        // already sees the view torn down.
        this.bannerView.destroy();
        this.listener.onAdFailedToLoad(new AdsError(this.error.getCode(), this.error.getMessage()));
        return Unit.INSTANCE;
    }
}
