/*
 * Resumes initAdUnit on BannerMediator, holding a Mutex, a key, a saved value and an index between
 * suspensions; each resume calls initAdUnit again with this continuation.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.sync.Mutex;

public final class NDContinuation extends ContinuationImpl {


    public NDContinuation(BannerMediator obj, Continuation continuation) {
        super(continuation);
        // The target set here is the mediator that invokeSuspend calls back into.
        this.target = obj;

    }

    public    Object saved;
    public    String key;
    public BannerMediator target;
    public    Mutex mutex;
    public    Object l;
    public int                 index;
    public int                 label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        this.label |= Integer.MIN_VALUE;
        return this.target.initAdUnit(0, null, this);
    }

}
