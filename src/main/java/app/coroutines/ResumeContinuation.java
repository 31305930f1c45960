/*
 * Holds the suspension state for TaskDispatcher.runTask$cryptogram. On resume it stores the
 * result, sets the top bit of resumeState, and calls that method again with two null arguments and
 * itself as the continuation.
 */
package app.coroutines;

import ads.SdkBridge;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {

    public int resumeState;
    public Object result;
    public final TaskDispatcher target;
    public TaskDispatcher L$0;
    public SdkBridge L$1;

    public ResumeContinuation(TaskDispatcher taskDispatcher, Continuation continuation) {
        super(continuation);
        this.target = taskDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.target.runTask$cryptogram(null, null, this);
    }
}
