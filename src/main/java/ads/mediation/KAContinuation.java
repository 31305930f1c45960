package ads.mediation;

import ad.model.AdUnitRv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

/**
 * Holds the key and ad unit across a suspension of applyFloors while it runs on
 * MediationManager.
 */
public final class KAContinuation extends ContinuationImpl {


    public KAContinuation(MediationManager obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public MediationManager receiver;
    public String key;
    public AdUnitRv entry;
    public Object              l;
    public MediationManager target;
    public int                 label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // The sign bit tells applyFloors that this is a resume, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.target.applyFloors(null, null, this);
    }

}
