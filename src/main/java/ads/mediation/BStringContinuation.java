/*
 * Resumes PendingAdLoader.checkAndLoadPendingAdUnits and keeps a String key, an iterator and an
 * index between suspensions; each resume calls that function again with this continuation.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

import kotlin.coroutines.Continuation;

public final class BStringContinuation extends ContinuationImpl {


    public BStringContinuation(PendingAdLoader obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public PendingAdLoader receiver;
    public String key;
    public Object
                        l;
    public PendingAdLoader      target;
    public Iterator iterator;
    public int                 index;
    public int                 label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // Only bit 31 changes, so the state number survives: label 3 becomes -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.target.checkAndLoadPendingAdUnits(0, this);
    }
}
