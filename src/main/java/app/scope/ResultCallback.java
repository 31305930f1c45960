package app.scope;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Builds the shared scope SharedScopeHolder.scope holds lazily: a supervisor job on the default
 * dispatcher, so one failed child does not cancel the others.
 */
public final class ResultCallback implements Function0<Object> {
    public static final ResultCallback INSTANCE = new ResultCallback();

    @Override
    public Object invoke() {
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    }
}
