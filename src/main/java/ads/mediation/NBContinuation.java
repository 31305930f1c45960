/*
 * Resumes loadPendingForMediation on BannerMediator, with an iterator and an int index stored here
 * so they outlast a suspension; each resume re-enters the function with itself.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

import kotlin.coroutines.Continuation;

public final class NBContinuation extends ContinuationImpl {



    public NBContinuation(BannerMediator obj, Continuation continuation) {
        super(continuation);
        this.target = obj;

    }

    public BannerMediator receiver;
    public Iterator
            iterator;
    public Object              l;
    public BannerMediator target;
    public int                 index;
    public int                 label;

    @Override
    public final Object invokeSuspend(Object obj) {
        // The value delivered on resume is kept in l, since the function is called again with only
        // 0 and this object.
        this.l = obj;
        this.label |= Integer.MIN_VALUE;
        return this.target.loadPendingForMediation(0, this);
    }
}
