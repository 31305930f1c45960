/*
 * Runs a stored no-argument action once from inside a Kotlin coroutine. The mode value is carried
 * through create and invoke into a new instance bound to the new continuation. invokeSuspend
 * checks the resume result and then invokes the action in every mode. The action's return value is
 * discarded, and because there is no try block any exception it throws propagates out of
 * invokeSuspend.
 */
package ads;

import kotlin.coroutines.Continuation;

public final class DelayedInvokeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * 0 and 1 are copied as they are; create and invoke copy any other value as 2. All three modes
     * behave the same.
     */
    public final int mode;
    public final kotlin.jvm.functions.Function0 action;

    public DelayedInvokeCoroutine(int mode, Continuation $completion, kotlin.jvm.functions.Function0 action) {
        super(2, $completion);
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // For example, mode 5 yields a copy with mode 2 and the same action.
        switch (this.mode) {
            case 0:
                return new DelayedInvokeCoroutine(0, $completion, this.action);
            case 1:
                return new DelayedInvokeCoroutine(1, $completion, this.action);
            default:
                return new DelayedInvokeCoroutine(2, $completion, this.action);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only p2 is used, cast to Continuation; each branch builds its copy directly instead of
        // calling create.
        switch (this.mode) {
            case 0:
                DelayedInvokeCoroutine coroutine = new DelayedInvokeCoroutine(0, (Continuation) p2, this.action);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            case 1:
                DelayedInvokeCoroutine coroutine2 = new DelayedInvokeCoroutine(1, (Continuation) p2, this.action);
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                coroutine2.invokeSuspend(unit2);
                return unit2;
            default:
                DelayedInvokeCoroutine coroutine3 = new DelayedInvokeCoroutine(2, (Continuation) p2, this.action);
                kotlin.Unit unit3 = kotlin.Unit.INSTANCE;
                coroutine3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override
    public final Object invokeSuspend(Object inResult) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.jvm.functions.Function0 lambda = this.action;
        // The three branches are identical: throwOnFailure, then the action, then Unit.
        switch (this.mode) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(inResult);
                // The action's result is ignored and Unit is returned instead.
                lambda.invoke();
                return unit;
            case 1:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(inResult);
                lambda.invoke();
                return unit;
            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended3 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(inResult);
                lambda.invoke();
                return unit;
        }
    }
}
