/*
 * Resumes EventHandler.onScreenChange after it has suspended. When the coroutine resumes,
 * invokeSuspend stores the incoming value in result. It then calls onScreenChange again with this
 * same continuation, which lets that function read label and result and go on from where it
 * stopped.
 */
package app.remoteconfig;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.handler.EventHandler;
import kotlin.coroutines.Continuation;
import kotlinx.serialization.json.JsonObject;

public final class ResumableContinuation extends ContinuationImpl {
    public JsonObject jsonObject;
    public EventHandler serializer;
    public Object result;
    public int label;
    public final EventHandler owner;

    public ResumableContinuation(EventHandler owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the state machine as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.owner.onScreenChange(null, this);
    }
}
