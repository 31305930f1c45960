/*
 * Holds the state of a suspended FeatureController.handleAdPuzzleClear call: label and result
 * carry the resume point and the resumed value, and the L$ and I$0 fields keep values across the
 * suspension. invokeSuspend sets label's sign bit and re-enters the method with null and this
 * object.
 */
package admon.data;

import kotlin.coroutines.Continuation;

import ad.model.AdUnitData;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReportStateStore extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public String L$2;
    public AdUnitData L$3;
    public int I$0;
    public int label;
    public Object result;
    public final /* synthetic */ FeatureController this$0;

    public ReportStateStore(FeatureController featureController, Continuation continuation) {
        super(continuation);
        this.this$0 = featureController;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleAdPuzzleClear(null, this);
    }
}
