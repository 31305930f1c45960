/*
 * Resumes applyBucketFloor on InterstitialFloorManager. An AdUnitIt entry, an
 * InterstitialController, a Pair and an index are stored here so they outlast each suspension, and
 * every resume calls applyBucketFloor again with this continuation.
 */
package ads.mediation;

import ad.model.AdUnitIt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.interstitial.InterstitialController;

import kotlin.Pair;

import kotlin.coroutines.Continuation;

public final class WEContinuation extends ContinuationImpl {



    public WEContinuation(InterstitialFloorManager obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public InterstitialFloorManager       receiver;
    public AdUnitIt       entry;
    public Object                         l;
    public Pair                          job;
    public InterstitialController         item;
    public InterstitialFloorManager       target;
    public int                            index;
    public int                            label;

    @Override
    public final Object invokeSuspend(Object obj2) {
        this.l = obj2;
        // Only bit 31 is set, marking a resume: label 3 becomes -2147483645 with 3 still in its
        // low bits.
        this.label |= Integer.MIN_VALUE;
        return this.target.applyBucketFloor(null, null, this);
    }

}
