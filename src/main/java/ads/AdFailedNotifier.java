/*
 * Delivers a load failure to a CrackleAdListener as a coroutine body. invoke builds a fresh copy
 * through create, bound to the given continuation, and runs invokeSuspend on it. invokeSuspend
 * turns the stored AdError into an AdsError with the same code and message and passes it to
 * onAdFailedToLoad. Both classId branches do identical work, so 0 and any other value behave
 * alike.
 */
package ads;

import kotlinx.coroutines.CoroutineScope;
import app.coroutine.ContinuationLambda;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.AdsError;
import tech.jalvalor.core_sdk.listener.CrackleAdListener;
import tech.jalvalor.cracklertbsdk.error.AdError;

public final class AdFailedNotifier extends ContinuationLambda implements TwoArgFunction {
    /**
     * Selects the branch in invoke, create and invokeSuspend. create maps 0 to 0 and every other
     * value to 1, and all branches behave the same.
     */
    public final int classId;
    public final AdError error;
    public final CrackleAdListener listener;

    public AdFailedNotifier(CrackleAdListener crackleAdListener, AdError adError, Continuation continuation, int i) {
        super(2, continuation);
        this.classId = i;
        this.listener = crackleAdListener;
        this.error = adError;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                // The scope argument is only cast and never read by the body. The new instance
                // carries the same listener and error as this one.
                return ((AdFailedNotifier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((AdFailedNotifier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                return new AdFailedNotifier(this.listener, this.error, continuation, 0);
            default:
                return new AdFailedNotifier(this.listener, this.error, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        CrackleAdListener crackleAdListener = this.listener;
        AdError adError = this.error;
        switch (this.classId) {
            case 0:
                // Rethrows if the incoming result holds a failure, so the listener is not called
                // on an exceptional resume. When reached through invoke, the result is Unit, so
                // nothing is thrown here.
                ResultKt.throwOnFailure(obj);
                // Only the code and message are carried over; no other data on the AdError reaches
                // the listener.
                crackleAdListener.onAdFailedToLoad(new AdsError(adError.getCode(), adError.getMessage()));
                return unit;
            default:
                ResultKt.throwOnFailure(obj);
                crackleAdListener.onAdFailedToLoad(new AdsError(adError.getCode(), adError.getMessage()));
                return unit;
        }
    }
}
