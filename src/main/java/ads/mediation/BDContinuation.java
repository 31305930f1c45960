/*
 * Resumes fetchImpressionHistory on DalvaVelController. Its label and index are kept here between
 * suspensions, and each resume re-enters the function with this continuation.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class BDContinuation extends ContinuationImpl {


    public BDContinuation(DalvaVelController obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public Object                 l;
    public DalvaVelController target;
    public int                    label;
    public int                 index;

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is kept in l because the function is re-entered with null and 0, not
        // with that value.
        this.l = obj;
        this.label |= Integer.MIN_VALUE;
        return this.target.fetchImpressionHistory(null, 0, this);
    }
}
