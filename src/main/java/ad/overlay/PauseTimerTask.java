/*
 * Coroutine body that stops the presenter's countdown by cancelling the job stored in
 * backgroundJob, after logging the current stateCode. invoke builds a copy through create and runs
 * it at once, returning Unit.
 */
package ad.overlay;

import kotlinx.coroutines.Job;

import errors.ErrorReporter;

import com.draratix.android.sdk.utility.DraraTixLog;

import kotlin.coroutines.Continuation;

public final class PauseTimerTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final WebTrafficPresenter owner;

    public PauseTimerTask(WebTrafficPresenter webTrafficPresenter, Continuation continuation) {
        super(2, continuation);
        this.owner = webTrafficPresenter;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PauseTimerTask action = new PauseTimerTask(this.owner, continuation);
        return action;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        PauseTimerTask instance = (PauseTimerTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        StringBuilder sb = ErrorReporter.buildLogPrefix(result, "Pausing Countdown Timer (");
        WebTrafficPresenter webTrafficPresenter = this.owner;
        // stateCode is the value StartTimerTask stored when it launched the loop, so a timer
        // started with 30 logs as "Pausing Countdown Timer (30)" unless something changed the
        // field since.
        sb.append(webTrafficPresenter.stateCode);
        sb.append(')');
        DraraTixLog.d(sb.toString());
        Job job = webTrafficPresenter.backgroundJob;
        if (job != null) {
            // A null cause cancels with the default CancellationException; the job stays in
            // backgroundJob, and StartTimerTask launches a new loop once that job reports
            // completed.
            job.cancel(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
