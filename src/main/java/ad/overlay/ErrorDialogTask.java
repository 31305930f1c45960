/*
 * Coroutine body that shows a message in a modal alert dialog with a single OK button on the
 * controller's activity. The button click goes through a DialogClickListener wrapped in a
 * DialogButtonListener, and the wrapper is attached to the built dialog afterwards.
 */
package ad.overlay;

import android.app.AlertDialog;

import app.core.DialogButtonListener;

import kotlin.coroutines.Continuation;

public final class ErrorDialogTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BaseViewController controller;

    public final String message;

    public ErrorDialogTask(BaseViewController controller, String str, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.message = str;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new ErrorDialogTask(this.controller, this.message, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        ErrorDialogTask instance = (ErrorDialogTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);

        BaseViewController baseViewController = this.controller;
        DialogClickListener resultCallback = new DialogClickListener(baseViewController, 1);
        DialogButtonListener dialogClickListener = new DialogButtonListener(resultCallback);

        AlertDialog.Builder builder = new AlertDialog.Builder(baseViewController.activity);
        AlertDialog.Builder message = builder.setMessage(this.message);
        String string = baseViewController.activity.getString(android.R.string.ok);
        // OK sits in the negative button slot and uses the platform's own localized OK string.
        AlertDialog.Builder negativeButton = message.setNegativeButton(string, dialogClickListener);
        // Non-cancelable together with no outside-touch cancel means back presses and taps outside
        // leave the dialog open; the OK button is the user's only way to close it.
        AlertDialog.Builder cancelable = negativeButton.setCancelable(false);
        AlertDialog dialog = cancelable.create();

        dialog.setCanceledOnTouchOutside(false);
        // A finishing activity is no longer a valid host for a new window, so the dialog is built
        // but not shown then.
        if (!baseViewController.activity.isFinishing()) {
            dialog.show();
        }

        // attach runs after show, and also when show was skipped, so the wrapper always receives
        // this dialog.
        dialogClickListener.attach(dialog);
        baseViewController.getClass();

        return kotlin.Unit.INSTANCE;
    }
}
