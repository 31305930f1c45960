/*
 * Coroutine body that passes a calendar event description to the controller's handler through
 * createCalendarEvent. create copies both the controller and the event text into a new instance,
 * and invoke runs that instance at once and returns Unit.
 */
package ad.overlay;

import kotlin.coroutines.Continuation;

public final class CalendarEventTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BaseViewController controller;

    public final String eventData;

    public CalendarEventTask(BaseViewController controller, String str, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.eventData = str;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new CalendarEventTask(this.controller, this.eventData, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        CalendarEventTask instance = (CalendarEventTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before the handler is touched.
        kotlin.ResultKt.throwOnFailure(result);

        BaseViewController baseViewController = this.controller;
        // eventData is forwarded as given; no parsing, checking or null test happens in this
        // class.
        baseViewController.handler.createCalendarEvent(this.eventData);

        return kotlin.Unit.INSTANCE;
    }
}
