/*
 * Resumes InterstitialFloorManager.applyFloors, keeping a String key and an AdUnitIt entry with
 * the manager between suspensions; each resume calls applyFloors again with this continuation.
 */
package ads.mediation;

import ad.model.AdUnitIt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class WAContinuation extends ContinuationImpl {



    public WAContinuation(InterstitialFloorManager obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public InterstitialFloorManager receiver;
    public String key;
    public AdUnitIt entry;
    public Object                 l;
    public InterstitialFloorManager target;
    public int                    label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // The sign bit flags a resume and leaves the state in the low bits: label 1 becomes
        // -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.target.applyFloors(null, null, this);
    }
}
