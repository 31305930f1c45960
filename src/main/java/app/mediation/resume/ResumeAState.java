/*
 * Continuation for LoaderService.loadA: on resume it saves the incoming result, sets the sign bit
 * of state and calls loadA again with this object.
 */
package app.mediation.resume;

import app.errors.MessageCauseException;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeAState extends ContinuationImpl {
    public Object result;
    public int state;
    public LoaderService loaderRef;
    public final LoaderService loader;

    public ResumeAState(LoaderService loaderService, Continuation completion) {
        super(completion);
        loader = loaderService;
    }

    @Override
    public Object invokeSuspend(Object $result) {
        result = $result;
        state |= Integer.MIN_VALUE;
        // Whatever loadA returns, including COROUTINE_SUSPENDED, is passed back as is, without
        // boxing.
        return loader.loadA(null ,this);
    }
}
