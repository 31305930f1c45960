/*
 * Coroutine body of arity 2 that registers a ComplianceWrapper as a change listener on its own
 * SharedPreferences. invoke builds a fresh instance bound to the same host, runs invokeSuspend
 * directly with Unit and returns Unit. The body never suspends, so the registration happens
 * synchronously on the calling thread.
 */
package app.prefs;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import app.coroutine.ContinuationLambda;

import app.functions.TwoArgFunction;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PrefsListenerSetup extends ContinuationLambda implements TwoArgFunction {
    public final ComplianceWrapper host;

    public PrefsListenerSetup(ComplianceWrapper host, Continuation continuation) {
        super(2, continuation);
        this.host = host;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; only the host and continuation carry over.
        return new PrefsListenerSetup(host, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        PrefsListenerSetup setup = (PrefsListenerSetup) create((CoroutineScope) obj, continuation);
        Unit unit = Unit.INSTANCE;
        setup.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ComplianceWrapper wrapper = this.host;
        // SharedPreferences keeps listeners weakly, so the wrapper must stay referenced elsewhere
        // or change callbacks stop.
        wrapper.getPreferences().registerOnSharedPreferenceChangeListener(wrapper);
        return Unit.INSTANCE;
    }
}
