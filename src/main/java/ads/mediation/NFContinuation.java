/*
 * Resumes setCeilFloor on BannerMediator. Only the value, the label and the mediator are stored,
 * and each resume re-enters setCeilFloor with this continuation.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class NFContinuation extends ContinuationImpl {


    public NFContinuation(BannerMediator obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public Object              l;
    public BannerMediator target;
    public int                 label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // Label 1 becomes -2147483647, with the sign bit marking a resume.
        this.label |= Integer.MIN_VALUE;
        return this.target.setCeilFloor(null, this);
    }
}
