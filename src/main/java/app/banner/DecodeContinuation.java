/*
 * Resumes BannerController.initializeAdUnits by storing the delivered value, setting the sign bit
 * of flags, and re-entering it with null, 0 and this object. The label, key, offset, current and
 * iterator fields are not written here and hold whatever the controller stores in them.
 */
package app.banner;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DecodeContinuation extends ContinuationImpl {

    public final BannerController source;
    public int label;
    public Object result;
    public int flags;

    public DecodeContinuation(BannerController source, Continuation continuation) {
        super(continuation);
        this.source = source;}

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return source.initializeAdUnits(null, 0, this);
    }
    public String key;
    public int offset;
    public BannerController current;
    public Iterator iterator;
}
