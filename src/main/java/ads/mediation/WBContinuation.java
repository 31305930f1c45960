/*
 * Resumes loadPendingAdUnits on InterstitialFloorManager, storing an iterator and an int index so
 * they outlast a suspension; each resume re-enters the function with this object.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

import kotlin.coroutines.Continuation;

public final class WBContinuation extends ContinuationImpl {


    public WBContinuation(InterstitialFloorManager obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public InterstitialFloorManager receiver;
    public Object
                                l;
    public InterstitialFloorManager target;
    public Iterator iterator;
    public int                    label;
    public int                 index;

    @Override
    public final Object invokeSuspend(Object obj) {
        // The field l holds the value the resume delivers, because loadPendingAdUnits is
        // re-entered with only 0 and this continuation.
        this.l = obj;
        this.label |= Integer.MIN_VALUE;
        return this.target.loadPendingAdUnits(0, this);
    }
}
