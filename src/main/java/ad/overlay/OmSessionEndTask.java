/*
 * Coroutine body that logs and then calls a on the session reachable from the controller's
 * SessionHolder, clearing the references to it while leaving the activity and views alone. invoke
 * builds a copy through create and runs it at once, returning Unit.
 */
package ad.overlay;

import app.mediation3.AdBridge;

import com.draratix.android.sdk.utility.DraraTixLog;

import kotlin.coroutines.Continuation;

public final class OmSessionEndTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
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
        OmSessionEndTask instance = (OmSessionEndTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);

        DraraTixLog.d("endOMSession");
        SessionHolder omSessionManager = controller.webViewFactory;
        // A null holder means there is nothing to end and the task only logs.
        if (omSessionManager != null) {
            AdBridge omAdSessionManager = omSessionManager.bridge;
            if (omAdSessionManager != null) {
                // secondary is stored as an Object and cast to the OMID session type; a value of
                // any other type would throw ClassCastException.
                com.iab.omid.library.jungroup.adsession.l_2 adSession = (com.iab.omid.library.jungroup.adsession.l_2) omAdSessionManager.secondary;
                if (adSession != null) {
                    adSession.a();
                }
                // secondary is cleared even when it was already null, and the bridge field is
                // cleared after it, so a second run stops at the bridge check.
                omAdSessionManager.secondary = null;
            }
            omSessionManager.bridge = null;
        }

        return kotlin.Unit.INSTANCE;
    }
}
