package ad.overlay;

import app.measurement.OmAdSessionManager;

import com.draratix.android.sdk.utility.DraraTixLog;

import kotlin.coroutines.Continuation;

/**
 * Ends the measurement session held by the controller. The body has no suspension point, so it
 * runs straight through once per call.
 */
public final class OmSessionEndTask extends rc.i implements yc.p_2 {
    public final BaseViewController controller;

    public OmSessionEndTask(BaseViewController controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new OmSessionEndTask(controller, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        OmSessionEndTask instance = (OmSessionEndTask) create((Ic.E_2) coroutineScope, (Continuation) continuation);
        kc.A_2 unit = kc.A_2.a;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 suspended = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);

        DraraTixLog.d("endOMSession");
        // Each reference is cleared after use, so a repeat run finds bridge null and does nothing
        // more.
        SessionHolder omSessionManager = controller.webViewFactory;
        if (omSessionManager != null) {
            OmAdSessionManager omAdSessionManager = (OmAdSessionManager) omSessionManager.bridge;
            if (omAdSessionManager != null) {
                com.iab.omid.library.jungroup.adsession.l_2 adSession = (com.iab.omid.library.jungroup.adsession.l_2) omAdSessionManager.secondary;
                if (adSession != null) {
                    adSession.a();
                }
                // Cleared even when no ad session was stored, so no stale value outlives the
                // manager.
                omAdSessionManager.secondary = null;
            }
            omSessionManager.bridge = null;
        }

        return kc.A_2.a;
    }
}
