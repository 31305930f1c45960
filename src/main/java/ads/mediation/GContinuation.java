/*
 * Resumes countTodayImpressions on DalvaVelController, keeping a Measurements value and the label
 * between suspensions and passing itself back to that function on each resume.
 */
package ads.mediation;

import app.banner.Measurements;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class GContinuation extends ContinuationImpl {


    public GContinuation(DalvaVelController obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public Object                 l;
    public DalvaVelController target;
    public Measurements                 item;
    public int                    label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // The sign bit marks this call as a resume; label 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.target.countTodayImpressions(null, this);
    }
}
