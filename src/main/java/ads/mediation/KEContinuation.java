/*
 * Resumes MediationManager.initRewardedAdUnit, keeping a Mutex, a key, a saved value and an index
 * across suspensions; each resume re-enters the function with this object.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.sync.Mutex;

public final class KEContinuation extends ContinuationImpl {


    public KEContinuation(MediationManager obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public    Object saved;
    public    Mutex mutex;
    public    String key;
    public    int index;
    public    Object l;
    public MediationManager target;
    public int                 label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // Sets the resume flag in the sign bit without touching the state number, so label 1
        // becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.target.initRewardedAdUnit(0, null, this);
    }
}
