/*
 * Resumes BannerMediator.getTodayImpressions, which takes no argument but this continuation;
 * invokeSuspend stores the value, flags the label and calls it again.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class NCContinuation extends ContinuationImpl {


    public NCContinuation(BannerMediator obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public BannerMediator      receiver;
    public Object              l;
    public BannerMediator target;
    public int                 label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // Bit 31 marks a resume while keeping the state: label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.target.getTodayImpressions(this);
    }
}
