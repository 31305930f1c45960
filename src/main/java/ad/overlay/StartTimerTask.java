/*
 * Coroutine body that starts the presenter's countdown loop in the coroutine scope it was created
 * for, unless a loop is already running. create stores that scope on the new instance, and invoke
 * runs it at once and returns Unit. The started job lands in the presenter's backgroundJob, which
 * PauseTimerTask cancels.
 */
package ad.overlay;

import kotlinx.coroutines.Job;

import com.draratix.android.sdk.utility.DraraTixLog;

import kotlin.coroutines.Continuation;

public final class StartTimerTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set only by create; invokeSuspend casts it to CoroutineScope, so an instance run without
     * going through create has a null scope.
     */
    public Object scope;
    public final int timerSeconds;
    public final WebTrafficPresenter owner;

    public StartTimerTask(int i, WebTrafficPresenter webTrafficPresenter, Continuation continuation) {
        super(2, continuation);
        this.timerSeconds = i;
        this.owner = webTrafficPresenter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StartTimerTask startTimerTask = new StartTimerTask(this.timerSeconds, this.owner, continuation);
        startTimerTask.scope = obj;
        return startTimerTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StartTimerTask startTimerTask = (StartTimerTask) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        startTimerTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        int i = this.timerSeconds;
        DraraTixLog.d("Starting Countdown Timer (" + i + ")");
        WebTrafficPresenter webTrafficPresenter = this.owner;
        Job job = webTrafficPresenter.backgroundJob;
        // A new loop starts only when no job is stored or the stored one has completed. Otherwise
        // timerSeconds is ignored, so a call with 30 leaves a running count unchanged.
        if (job == null || job.isCompleted()) {
            DraraTixLog.d("Starting count down timer");
            // stateCode takes the requested seconds only when a new loop starts; PauseTimerTask
            // logs this same field.
            webTrafficPresenter.stateCode = i;
            // Storing the job is what lets the check above see a loop as running on the next call.
            webTrafficPresenter.backgroundJob = WebTrafficStepsKt.launchCountdown(coroutineScope, webTrafficPresenter);
        }
        return kotlin.Unit.INSTANCE;
    }
}
