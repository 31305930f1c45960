/*
 * Resumes initializeAdUnit on InterstitialFloorManager, keeping a Mutex, a key, a saved value and
 * an index between suspensions; each resume calls the function again with this continuation.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.sync.Mutex;

public final class WDContinuation extends ContinuationImpl {


    public WDContinuation(InterstitialFloorManager obj, Continuation continuation) {
        // The completion given to super receives the final result of initializeAdUnit once it
        // finishes.
        super(continuation);
        this.target = obj;

    }

    public    Object saved;
    public    String key;
    public    Mutex mutex;
    public    Object l;
    public InterstitialFloorManager target;
    public int                    index;
    public int                    label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        this.label |= Integer.MIN_VALUE;
        return this.target.initializeAdUnit(0, null, this);
    }
}
