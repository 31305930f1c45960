/*
 * Resume state for HistoricalRepository.getMediationCount. result and label record where the call
 * suspended, and invokeSuspend calls it again with zero arguments and this continuation, whose
 * marked label tells the callee to resume.
 */
package app.historical;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ClicksContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final HistoricalRepository this$0;

    public ClicksContinuation(HistoricalRepository this$0, Continuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the called function that it is being resumed
        label |= 0x80000000;
        return this$0.getMediationCount(0L, 0L, 0L, 0L, this);
    }
}
