/*
 * Saved state for a suspended call into a FlowCollector's emit: result and label record where that
 * call stopped, and invokeSuspend re-enters emit with this same object rather than a fresh one.
 */
package app.flow2;

import app.coroutine.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowCollector this$0;

    public CollectContinuation(FlowCollector this$0, Continuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the called function that it is being resumed
        label |= 0x80000000;
        return this$0.emit(null, this);
    }
}
