/*
 * Resumes computeFloorMultiplier on MediationManager. The ad unit, a RewardedController, a Pair
 * and an index are kept here so they outlast each suspension, and every resume calls
 * computeFloorMultiplier again with this continuation.
 */
package ads.mediation;

import ad.model.AdUnitRv;

import ads.rewarded.RewardedController;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.Pair;

import kotlin.coroutines.Continuation;

public final class KFContinuation extends ContinuationImpl {


    public KFContinuation(MediationManager obj, Continuation continuation) {
        // Passing the caller's continuation to super makes it the completion that gets the final
        // result of computeFloorMultiplier.
        super(continuation);
        this.target = obj;

    }

    public MediationManager            receiver;
    public AdUnitRv       entry;
    public Object                          l;
    public RewardedController              item;
    public Pair                           job;
    public MediationManager          target;
    public int                             index;
    public int                             label;

    @Override
    public final Object invokeSuspend(Object obj2) {
        this.l = obj2;
        this.label |= Integer.MIN_VALUE;
        return this.target.computeFloorMultiplier(null, null, this);
    }
}
