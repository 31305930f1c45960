package ads;

import kotlin.coroutines.Continuation;

/**
 * Runs the stored action once per invocation. Every mode runs it the same way, and the mode is
 * only carried into copies.
 */
public final class DelayedInvokeCoroutine extends rc.i implements yc.p_2 {
    public final int mode;
    public final yc.a_2 action;

    public DelayedInvokeCoroutine(int mode, Continuation $completion, yc.a_2 action) {
        super(2, $completion);
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Modes 0 and 1 are kept, and any other value becomes 2.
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
        switch (this.mode) {
            case 0:
                // p1 is ignored. A fresh copy with p2 as its completion runs the action
                // immediately, and kc.A_2.a is returned whatever the action does. Exceptions from
                // the action propagate to the caller.
                DelayedInvokeCoroutine coroutine = new DelayedInvokeCoroutine(0, (Continuation) p2, this.action);
                kc.A_2 unit = kc.A_2.a;
                coroutine.invokeSuspend(unit);
                return unit;
            case 1:
                DelayedInvokeCoroutine coroutine2 = new DelayedInvokeCoroutine(1, (Continuation) p2, this.action);
                kc.A_2 unit2 = kc.A_2.a;
                coroutine2.invokeSuspend(unit2);
                return unit2;
            default:
                DelayedInvokeCoroutine coroutine3 = new DelayedInvokeCoroutine(2, (Continuation) p2, this.action);
                kc.A_2 unit3 = kc.A_2.a;
                coroutine3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override
    public final Object invokeSuspend(Object inResult) {
        kc.A_2 unit = kc.A_2.a;
        yc.a_2 lambda = this.action;
        switch (this.mode) {
            case 0:
                qc.a_2 suspended = qc.a_2.COROUTINE_SUSPENDED;
                P0.a_2.m0(inResult);
                lambda.invoke();
                return unit;
            case 1:
                qc.a_2 suspended2 = qc.a_2.COROUTINE_SUSPENDED;
                P0.a_2.m0(inResult);
                lambda.invoke();
                return unit;
            default:
                qc.a_2 suspended3 = qc.a_2.COROUTINE_SUSPENDED;
                P0.a_2.m0(inResult);
                lambda.invoke();
                return unit;
        }
    }
}
