package ad.overlay;

import kotlin.coroutines.Continuation;

/**
 * Asks the controller's handler to open a share sheet with the given text. The text is not checked
 * here, so null or empty input reaches the handler as it is.
 */
public final class ShareSheetTask extends rc.i implements yc.p_2 {
    public final BaseViewController controller;

    public final String shareText;

    public ShareSheetTask(BaseViewController controller, String str, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.shareText = str;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        // Copies both captured values into the new instance.
        return new ShareSheetTask(this.controller, this.shareText, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        ShareSheetTask instance = (ShareSheetTask) create((Ic.E_2) coroutineScope, (Continuation) continuation);
        kc.A_2 unit = kc.A_2.a;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        qc.a_2 suspended = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);

        BaseViewController baseViewController = this.controller;
        baseViewController.handler.openShareSheet(this.shareText);

        return kc.A_2.a;
    }
}
