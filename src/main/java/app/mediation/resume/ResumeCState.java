/*
 * Continuation that keeps resume data for LoaderService.loadD; resuming saves the incoming result,
 * sets the sign bit of state and calls loadD again with this object.
 */
package app.mediation.resume;

import app.coroutine.ResultBox;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeCState extends ContinuationImpl {
    public Object result;
    public int state;
    public LoaderService loaderRef;
    public boolean flag;
    public final LoaderService loader;

    public ResumeCState(LoaderService loaderService, Continuation completion) {
        super(completion);
        this.loader = loaderService;
    }

    public Object invokeSuspend(Object $result) {
        this.result = $result;
        this.state |= Integer.MIN_VALUE;
        Object result = loader.loadD(null, this);;
        // A suspended marker passes up unchanged; only a finished value is boxed.
        if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return ResultBox.box(result);
    }
}
