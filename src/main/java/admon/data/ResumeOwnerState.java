/*
 * Holds the state of a suspended EventHandler.onScreenChange call: label marks the resume point,
 * result holds the resumed value and L$0 keeps a handler. invokeSuspend sets label's sign bit and
 * re-enters onScreenChange with null and this object.
 */
package admon.data;

import kotlin.coroutines.Continuation;

import app.handler.EventHandler;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeOwnerState extends ContinuationImpl {
    public EventHandler L$0;
    public int label;
    public Object result;
    public final /* synthetic */ EventHandler this$0;

    public ResumeOwnerState(EventHandler featureController, Continuation continuation) {
        super(continuation);
        this.this$0 = featureController;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.onScreenChange(null, this);
    }
}
