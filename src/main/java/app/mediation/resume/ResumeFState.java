/*
 * Continuation for LoaderService.loadG: on resume it stores the result, sets the sign bit of state
 * and calls loadG again with two nulls and this object.
 */
package app.mediation.resume;

import app.coroutine.ResultBox;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeFState extends ContinuationImpl {
    public Object value;
    public int state;
    public LoaderService loaderRef;
    public Object result;
    public String key;
    public final LoaderService loader;
    public ResumeFState(LoaderService loaderService, Continuation completion) {
        super(completion);
        this.loader = loaderService;
    }

    public Object invokeSuspend(Object $result) {

        // The incoming result is kept in value, not in the separate result field.
        this.value = $result;
        this.state |= Integer.MIN_VALUE;
        Object result = loader.loadG(null,null, this);

        // A suspended marker goes back unchanged; anything else is boxed.
        if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return ResultBox.box(result);
    }
}
