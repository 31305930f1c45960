/*
 * Coroutine body that closes the full-screen ad: it dismisses the shared connector, marks the
 * layout ready, calls a on the stored session and clears the session references held by the
 * controller's SessionHolder, then finishes the activity. invoke builds a copy through create and
 * runs it at once, returning Unit.
 */
package ad.overlay;

import app.mediation3.AdBridge;

import kotlin.coroutines.Continuation;

public final class FinishActivityTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BaseViewController controller;

    public FinishActivityTask(BaseViewController controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new FinishActivityTask(this.controller, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        FinishActivityTask instance = (FinishActivityTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);

        BaseViewController baseViewController = this.controller;
        baseViewController.fullScreenSharedConnector.dismiss();
        baseViewController.isLayoutReady = true;

        // Each level is null-checked, so a holder, bridge or session that is already gone is
        // skipped; the same teardown appears in OmSessionEndTask.
        SessionHolder omSessionManager = baseViewController.webViewFactory;
        if (omSessionManager != null) {
            AdBridge omAdSessionManager = omSessionManager.bridge;
            if (omAdSessionManager != null) {
                com.iab.omid.library.jungroup.adsession.l_2 adSession = (com.iab.omid.library.jungroup.adsession.l_2) omAdSessionManager.secondary;
                if (adSession != null) {
                    adSession.a();
                }
                // Clearing secondary and then bridge leaves nothing for a later teardown to act on
                // twice.
                omAdSessionManager.secondary = null;
            }
            omSessionManager.bridge = null;
        }

        // finish comes last so the connector and session work happens while the activity still
        // exists.
        baseViewController.activity.finish();

        return kotlin.Unit.INSTANCE;
    }
}
