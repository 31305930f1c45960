/*
 * Resumes getImpressionRate on MediationManager. Only the value, the label and the manager are
 * kept, and each resume calls getImpressionRate again with this continuation.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class KCContinuation extends ContinuationImpl {


    public KCContinuation(MediationManager obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public Object              l;
    public MediationManager target;
    public int                 label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // Label 1 becomes -2147483647, and the low bits still hold state 1.
        this.label |= Integer.MIN_VALUE;
        return this.target.getImpressionRate(0, this);
    }
}
