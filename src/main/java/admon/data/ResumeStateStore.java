/*
 * Holds the state of a suspended FeatureController.initialize call, with L$0 and L$1 keeping a
 * controller and a MultiMediationTracker. invokeSuspend stores the resumed value, sets label's
 * sign bit and re-enters initialize with this object.
 */
package admon.data;

import kotlin.coroutines.Continuation;

import app.admon2.MultiMediationTracker;
import app.coroutine.ContinuationImpl;

public final class ResumeStateStore extends ContinuationImpl {
    public FeatureController L$0;
    public MultiMediationTracker L$1;
    public int label;
    public Object result;
    public final /* synthetic */ FeatureController this$0;

    public ResumeStateStore(FeatureController featureController, Continuation continuation) {
        super(continuation);
        this.this$0 = featureController;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.initialize(this);
    }
}
