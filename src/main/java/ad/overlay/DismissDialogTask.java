package ad.overlay;

import android.app.Dialog;

import com.draratix.android.sdk.utility.DraraTixLog;

import kotlin.coroutines.Continuation;

/**
 * Dismisses the controller's offer cancellation dialog, if one is stored.
 */
public final class DismissDialogTask extends rc.i implements yc.p_2 {
    public final BaseViewController controller;

    public DismissDialogTask(BaseViewController baseViewController, Continuation continuation) {
        super(2, continuation);
        this.controller = baseViewController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DismissDialogTask(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DismissDialogTask dismissDialogTask = (DismissDialogTask) create((Ic.E_2) obj, (Continuation) obj2);
        kc.A_2 unit = kc.A_2.a;
        dismissDialogTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        qc.a_2 coroutineSingletons = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(obj);
        DraraTixLog.d("dismissOfferCancellationDialog");
        Dialog dialog = this.controller.alertDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Cleared even when no dialog was stored, so repeated calls are harmless and never dismiss
        // a stale dialog.
        this.controller.alertDialog = null;
        return kc.A_2.a;
    }
}
