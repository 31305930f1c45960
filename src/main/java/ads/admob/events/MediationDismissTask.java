/*
 * Runs as a coroutine body when an AdMob interstitial's full-screen content is dismissed. It logs
 * the event, destroys the held InterstitialHolder, and then reports the close to the AdmobAds
 * instance behind the holder's reporter, keyed by the ad unit name. create copies the holder into
 * a fresh instance bound to a new continuation, and invoke builds that copy and runs it at once.
 */
package ads.admob.events;

import kotlinx.coroutines.CoroutineScope;

import app.download.Logger2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class MediationDismissTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InterstitialHolder holder;

    public MediationDismissTask(InterstitialHolder interstitialHolder, Continuation continuation) {
        super(2, continuation);
        this.holder = interstitialHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MediationDismissTask(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MediationDismissTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        Logger2.debug("MultiMediation:", "admob: interstitial: onAdDismissedFullScreenContent");
        InterstitialHolder holder = this.holder;
        holder.destroy();
        ((app.ads3.AdmobAds) holder.getReporter().target).onAdClosed(holder.getAdUnitName());
        return Unit.INSTANCE;
    }
}
