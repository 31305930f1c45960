/*
 * Resumes computeHistoricCeilFloor on DalvaVelController: invokeSuspend records the value in l,
 * flags the label and calls the function again with itself.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class HContinuation extends ContinuationImpl {


    public HContinuation(DalvaVelController obj, Continuation continuation) {
        // The completion passed to super receives the final result of computeHistoricCeilFloor.
        super(continuation);
        this.target = obj;

    }


    public DalvaVelController receiver;
    public Object                 l;
    public DalvaVelController target;
    public int                 label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        this.label |= Integer.MIN_VALUE;
        return this.target.computeHistoricCeilFloor(null, this);
    }

}
