/*
 * Reports one list item together with a computed number through a two-argument callback, from
 * inside a coroutine. Each run computes (index + 1) * total / 100 as a double and passes
 * items.get(index) and that value to the callback, then returns Unit.
 */
package ads;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class ProgressReportCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * A zero-based position that must be valid for items; otherwise get throws and the exception
     * leaves invokeSuspend.
     */
    public final int index;
    public final int total;
    /**
     * Called with the item first and the Double value second.
     */
    public final kotlin.jvm.functions.Function2 callback;
    public final List items;

    public ProgressReportCoroutine(int index, int total, kotlin.jvm.functions.Function2 callback, List items, Continuation $completion) {
        super(2, $completion);
        this.index = index;
        this.total = total;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final Continuation create(Object obj, Continuation $completion) {
        // The obj argument is ignored; all four captured values are copied.
        return new ProgressReportCoroutine(this.index, this.total, this.callback, this.items, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ProgressReportCoroutine coroutine = (ProgressReportCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object inResult) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(inResult);
        // The product is an int and the division is done in double. For example, index 2 and total
        // 50 give 3 * 50 = 150, and 150 / 100 = 1.5.
        double d = (double) ((this.index + 1) * this.total) / 100;
        Double score = d;
        this.callback.invoke(this.items.get(this.index), score);
        return kotlin.Unit.INSTANCE;
    }
}
