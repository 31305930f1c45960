/*
 * Holds the suspension state for MaxMediationBridge.getDelay. On resume it keeps the result, sets
 * the top bit of resumeState, and calls getDelay again with 0 and itself so that the call can
 * continue.
 */
package mediation.adapters;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdResumeContinuation extends ContinuationImpl {

    public final MaxMediationBridge owner;

    public int resumeState;
    public Object result;

    public AdResumeContinuation(MaxMediationBridge maxMediationBridge, Continuation continuation) {
        super(continuation);
        this.owner = maxMediationBridge;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.getDelay(0, this);
    }
}
