/*
 * Coroutine body that logs, dismisses the controller's current alert dialog if one is set, and
 * then clears the controller's alertDialog field. invoke builds a copy through create and runs it
 * at once, returning Unit.
 */
package ad.overlay;

import android.app.Dialog;

import com.draratix.android.sdk.utility.DraraTixLog;

import kotlin.coroutines.Continuation;

public final class DismissDialogTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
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
        DismissDialogTask dismissDialogTask = (DismissDialogTask) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        dismissDialogTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        DraraTixLog.d("dismissOfferCancellationDialog");
        Dialog dialog = this.controller.alertDialog;
        // With no dialog stored, the task only logs and clears an already null field, so a second
        // run does nothing beyond the log line.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The field is cleared even when dismiss was skipped, so later runs find nothing to
        // dismiss and the old dialog is no longer referenced from the controller.
        this.controller.alertDialog = null;
        return kotlin.Unit.INSTANCE;
    }
}
