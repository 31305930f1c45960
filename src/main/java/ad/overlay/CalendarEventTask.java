package ad.overlay;

import kotlin.coroutines.Continuation;

/**
 * Passes event data to the controller's handler to create a calendar event. The string's format,
 * and any null or empty value, are left to the handler.
 */
public final class CalendarEventTask extends rc.i implements yc.p_2 {
    public final BaseViewController controller;

    public final String eventData;

    public CalendarEventTask(BaseViewController controller, String str, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.eventData = str;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        // Copies both captured values into the new instance.
        return new CalendarEventTask(this.controller, this.eventData, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        CalendarEventTask instance = (CalendarEventTask) create((Ic.E_2) coroutineScope, (Continuation) continuation);
        kc.A_2 unit = kc.A_2.a;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        qc.a_2 suspended = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);

        BaseViewController baseViewController = this.controller;
        baseViewController.handler.createCalendarEvent(this.eventData);

        return kc.A_2.a;
    }
}
