/*
 * Resume state for RevenueSource.loadRevenue. L$0 keeps a RevenueSource across the suspension, and
 * invokeSuspend calls loadRevenue again with null arguments and this continuation, whose label is
 * flagged as resuming.
 */
package app.historical;

import app.coroutine.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RevenueContinuation extends ContinuationImpl {
    public RevenueSource L$0;
    public Object result;
    public int label;
    public final RevenueSource this$0;

    public RevenueContinuation(RevenueSource this$0, Continuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the called function that it is being resumed
        label |= 0x80000000;
        return this$0.loadRevenue(null, null, this);
    }
}
