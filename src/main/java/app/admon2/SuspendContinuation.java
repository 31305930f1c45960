/*
 * Holds the state for a suspended call to MultiMediationTracker.initializeMemoryTracking: on
 * resume it saves the result, flags the label and calls that method again with itself.
 */
package app.admon2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public MultiMediationTracker state;
    public Object result;
    public int label;
    public final MultiMediationTracker owner;

    public SuspendContinuation(MultiMediationTracker owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the sign bit and keeps the lower bits, e.g. label 1
        // becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.initializeMemoryTracking(this);
    }
}
