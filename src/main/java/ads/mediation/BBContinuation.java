/*
 * Carries PendingAdLoader.checkAndLoadPendingAdUnits across suspensions by keeping an iterator and
 * an int index with the loader; invokeSuspend re-enters that function with this object.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

import kotlin.coroutines.Continuation;

public final class BBContinuation extends ContinuationImpl {


    public BBContinuation(PendingAdLoader obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public PendingAdLoader receiver;
    public Object
                        l;
    public int                 label;
    public PendingAdLoader target;
    public Iterator iterator;
    public int                 index;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // Under Kotlin's continuation convention the sign bit marks a resume; label 1 becomes
        // -2147483647 with 1 still in its low bits.
        this.label |= Integer.MIN_VALUE;
        return this.target.checkAndLoadPendingAdUnits(0, this);
    }
}
