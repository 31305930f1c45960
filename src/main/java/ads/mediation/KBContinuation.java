/*
 * Resumes MediationManager.loadPendingAdUnits, storing an iterator and an int index next to the
 * manager so they outlast a suspension; each resume re-enters the function with this object.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

import kotlin.coroutines.Continuation;

public final class KBContinuation extends ContinuationImpl {



    public KBContinuation(MediationManager obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public MediationManager receiver;
    public Iterator
            iterator;
    public Object              l;
    public MediationManager target;
    public int                 index;
    public int                 label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // Setting bit 31 leaves the state in the low bits: label 2 reads as -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.target.loadPendingAdUnits(0, this);
    }
}
