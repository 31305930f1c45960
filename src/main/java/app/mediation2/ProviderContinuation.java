/*
 * Resume state for the controller setup of AdDecisionMaker. L$0 keeps a decision maker across the
 * suspension, and invokeSuspend runs a new ControllerInitializer for this$0 with this
 * continuation.
 */
package app.mediation2;

import app.coroutine.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ProviderContinuation extends ContinuationImpl {
    public AdDecisionMaker L$0;
    public Object result;
    public int label;
    public final AdDecisionMaker this$0;

    public ProviderContinuation(AdDecisionMaker this$0, Continuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the called function that it is being resumed
        label |= 0x80000000;
        return new ControllerInitializer(this$0).run(this);
    }
}
