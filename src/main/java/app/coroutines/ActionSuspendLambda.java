/*
 * Adapts a plain Function0 into a two-argument suspend lambda. invoke ignores its first argument,
 * makes a fresh copy bound to the given continuation and runs invokeSuspend at once, which calls
 * the action and returns without suspending; invoke itself always returns Unit.
 */
package app.coroutines;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $action;

    public ActionSuspendLambda(Function0 action, Continuation continuation) {
        super(2, continuation);
        this.$action = action;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ActionSuspendLambda(this.$action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ActionSuspendLambda lambda = (ActionSuspendLambda) create(obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried in the resume value, so the action does not run after a
        // failed resume.
        ResultKt.throwOnFailure(obj);
        this.$action.invoke();
        return Unit.INSTANCE;
    }
}
