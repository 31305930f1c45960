package ad.overlay;

import Ic.v0_2;

import app.util.ErrorReporter;

import com.draratix.android.sdk.utility.DraraTixLog;

import kotlin.coroutines.Continuation;

/**
 * Pauses the countdown started by StartTimerTask by acting on the presenter's stored background
 * job.
 */
public final class PauseTimerTask extends rc.i implements yc.p_2 {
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
        PauseTimerTask instance = (PauseTimerTask) create((Ic.E_2) coroutineScope, (Continuation) continuation);
        kc.A_2 unit = kc.A_2.a;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 suspended = qc.a_2.COROUTINE_SUSPENDED;
        StringBuilder sb = ErrorReporter.buildLogPrefix(result, "Pausing Countdown Timer (");
        WebTrafficPresenter webTrafficPresenter = this.owner;
        // Logs the current state. For example, a stateCode of 12 gives "Pausing Countdown Timer
        // (12)".
        sb.append(webTrafficPresenter.stateCode);
        sb.append(')');
        DraraTixLog.d(sb.toString());
        v0_2 job = webTrafficPresenter.backgroundJob;
        // With no job stored, only the log line is written. The job reference is kept, so
        // StartTimerTask's check still sees it.
        if (job != null) {
            job.b(null);
        }
        return kc.A_2.a;
    }
}
