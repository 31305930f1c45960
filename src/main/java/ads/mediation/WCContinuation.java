/*
 * Resumes InterstitialFloorManager.computeHistoricRate. Only the value, the label and the manager
 * are kept, and each resume calls computeHistoricRate again with itself.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class WCContinuation extends ContinuationImpl {


    public WCContinuation(InterstitialFloorManager obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public Object                 l;
    public InterstitialFloorManager target;
    public int                    label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // Label 2 turns into -2147483646, and the low bits still hold 2.
        this.label |= Integer.MIN_VALUE;
        return this.target.computeHistoricRate(0, this);
    }
}
