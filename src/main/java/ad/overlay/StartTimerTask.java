package ad.overlay;

import Ic.v0_2;

import com.draratix.android.sdk.utility.DraraTixLog;

import kotlin.coroutines.Continuation;

/**
 * Starts the presenter's countdown loop in the scope this task runs in.
 */
public final class StartTimerTask extends rc.i implements yc.p_2 {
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
        // The scope is kept so the loop is launched in the caller's scope rather than a new one.
        startTimerTask.scope = obj;
        return startTimerTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StartTimerTask startTimerTask = (StartTimerTask) create((Ic.E_2) obj, (Continuation) obj2);
        kc.A_2 unit = kc.A_2.a;
        startTimerTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        qc.a_2 coroutineSingletons = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(obj);
        Ic.E_2 coroutineScope = (Ic.E_2) this.scope;
        int i = this.timerSeconds;
        DraraTixLog.d("Starting Countdown Timer (" + i + ")");
        WebTrafficPresenter webTrafficPresenter = this.owner;
        v0_2 job = webTrafficPresenter.backgroundJob;
        // A new loop starts only when no job is stored or job.Z() holds. Otherwise timerSeconds is
        // ignored, so a call with 30 leaves a running count unchanged.
        if (job == null || job.Z()) {
            DraraTixLog.d("Starting count down timer");
            // Set before the loop is launched, so the loop starts from the new value.
            webTrafficPresenter.stateCode = i;
            webTrafficPresenter.backgroundJob = Ic.H_2.F(coroutineScope, null, null, new CountdownTimerLoop(webTrafficPresenter, null), 3);
        }
        return kc.A_2.a;
    }
}
