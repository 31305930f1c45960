package app.ktor.plugins;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.DelayKt;

/**
 * Stand-in for ktor's non-public HttpRequestRetry default delay, under the app's renamed name: a
 * suspend (millis) -> Unit that waits the given milliseconds.
 */
public final class DelayLambda implements Function2<Object, Object, Object> {
    public final int arity;

    public DelayLambda(int arity, Continuation completion) {
        this.arity = arity;
    }

    @Override
    public Object invoke(Object millis, Object continuation) {
        return DelayKt.delay(((Number) millis).longValue(), (Continuation) continuation);
    }
}
