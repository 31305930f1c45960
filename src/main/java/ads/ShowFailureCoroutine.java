/*
 * Runs the show-failure report from inside a Kotlin coroutine. create and invoke copy the listener
 * and stored adapter into a new instance bound to the new continuation, keeping mode 0 and turning
 * any other mode into 1. invokeSuspend calls throwOnFailure on the resume result before telling
 * the listener, so a failed resume throws and nothing is reported.
 */
package ads;

import kotlin.coroutines.Continuation;
import tech.jalvalor.core_sdk.listener.CrackleAdListener;

/**
 * Reports a show failure to the listener by wrapping the stored state with
 * CrackleRtbSspAdapter.createInternalError. Both modes do the same work.
 */
public final class ShowFailureCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int mode;
    public final CrackleAdListener listener;
    /**
     * Set from the constructor's work parameter and passed to createInternalError when the failure
     * is reported.
     */
    public final CrackleRtbSspAdapter error;

    /**
     * The listener comes first and the mode last, which is the order create and invoke use.
     */
    public ShowFailureCoroutine(CrackleAdListener listener, CrackleRtbSspAdapter work, Continuation $completion, int mode) {
        super(2, $completion);
        this.mode = mode;
        this.listener = listener;
        this.error = work;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // For example, mode 3 yields a copy with mode 1.
        switch (this.mode) {
            case 0:
                return new ShowFailureCoroutine(this.listener, this.error, $completion, 0);
            default:
                return new ShowFailureCoroutine(this.listener, this.error, $completion, 1);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only p2 is used, cast to Continuation; the copy is built directly and run synchronously.
        switch (this.mode) {
            case 0:
                ShowFailureCoroutine coroutine = new ShowFailureCoroutine(this.listener, this.error, (Continuation) p2, 0);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            default:
                ShowFailureCoroutine coroutine2 = new ShowFailureCoroutine(this.listener, this.error, (Continuation) p2, 1);
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                coroutine2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object inResult) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        CrackleAdListener listener = this.listener;
        CrackleRtbSspAdapter adError = this.error;
        // Mode 0 and any unlisted value take the first branch, and mode 1 takes the second; both
        // branches do the same thing.
        switch (this.mode) {
            case 0:
            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(inResult);
                listener.onAdFailedToShow(CrackleRtbSspAdapter.createInternalError(adError));
                return unit;
            case 1:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(inResult);
                listener.onAdFailedToShow(CrackleRtbSspAdapter.createInternalError(adError));
                return unit;
        }
    }
}
