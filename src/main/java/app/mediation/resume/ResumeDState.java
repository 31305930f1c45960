/*
 * Continuation for LoaderService.loadE: resuming records the result, sets the sign bit of state
 * and calls loadE with this object as its only argument.
 */
package app.mediation.resume;

import app.coroutine.ResultBox;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeDState extends ContinuationImpl {
    public Object result;
    public int state;
    public final LoaderService loader;

    public ResumeDState(LoaderService loaderService, Continuation completion) {
        super(completion);
        this.loader = loaderService;
    }

    public Object invokeSuspend(Object $result) {
        this.result = $result;
        this.state |= Integer.MIN_VALUE;
        Object result = loader.loadE(this);
        // COROUTINE_SUSPENDED is handed back untouched; other results are boxed with
        // ResultBox.box.
        if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return ResultBox.box(result);
    }
}
