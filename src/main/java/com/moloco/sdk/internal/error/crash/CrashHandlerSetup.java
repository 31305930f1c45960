/*
 * Coroutine body that installs a process-wide uncaught exception handler only once. It stores the
 * current default handler in the shared CrashHandlerState and then sets a CrashHandler built from
 * that same state. previousHandler is the only flag checked, so later runs after a successful
 * install do nothing. invoke builds a new instance for the given scope and runs the same check at
 * once without suspending. invokeSuspend runs it when the coroutine is resumed.
 */
package com.moloco.sdk.internal.error.crash;

import app.handlers.CrashHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CrashHandlerSetup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CrashHandlerState state;

    public CrashHandlerSetup(CrashHandlerState state, Continuation completion) {
        // Arity 2 matches the two arguments of invoke: the coroutine scope and the continuation.
        super(2, completion);
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The new instance shares the same state object, so every launch checks and updates one
        // previousHandler.
        return new CrashHandlerSetup(this.state, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CrashHandlerSetup setup = (CrashHandlerSetup)this.create((CoroutineScope)p1, (Continuation)p2);
        Unit unit = Unit.INSTANCE;
        // The value checked is Unit, so this never throws; the body below runs at once.
        kotlin.ResultKt.throwOnFailure(unit);
        CrashHandlerState handlerState = setup.state;
        if (handlerState.previousHandler == null) {
            // The current default must be read before the set call below, or the saved handler
            // would be the new CrashHandler itself.
            handlerState.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(setup.state, 2));
        }

        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption is rethrown here, before any handler is touched.
        kotlin.ResultKt.throwOnFailure(result);
        CrashHandlerState handlerState = this.state;
        // Installs the crash handler only once, keeping the previous default handler.
        if (handlerState.previousHandler == null) {
            handlerState.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this.state, 2));
        }

        return Unit.INSTANCE;
    }
}
