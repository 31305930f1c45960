/*
 * Resumes BannerMediator.initTodayImpressions, keeping a Mutex and two more BannerMediator
 * references besides the target across suspensions; each resume calls that function again with
 * this continuation.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.sync.Mutex;

public final class NEContinuation extends ContinuationImpl {


    public NEContinuation(BannerMediator obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public BannerMediator               receiver;
    public             Mutex item;
    public BannerMediator               target;
    public BannerMediator               _this;
    public                 Object                         l;
    public int                            label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // Setting the sign bit keeps the state number intact: label 2 becomes -2147483646, and the
        // low bits still read 2.
        this.label |= Integer.MIN_VALUE;
        return this.target.initTodayImpressions(this);
    }

}
