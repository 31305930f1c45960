/*
 * Resumes BannerMediator.loadAdUnit, keeping a BannerAdUnit and a String key with the mediator
 * across suspensions; each resume calls loadAdUnit again with this continuation.
 */
package ads.mediation;

import ad.model.BannerAdUnit;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class NAContinuation extends ContinuationImpl {


    public NAContinuation(BannerMediator obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public BannerMediator                 receiver;
    public   BannerAdUnit entry;
    public   Object                         l;
    public BannerMediator                target;
    public String key;
    public int                            label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // Only the sign bit is set, so the state survives in the low bits: label 2 becomes
        // -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.target.loadAdUnit(null, null, this);
    }
}
