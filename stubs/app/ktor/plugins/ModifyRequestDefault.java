package app.ktor.plugins;

import app.functions.TwoArgFunction;

import kotlin.Unit;

/**
 * Stand-in for ktor's non-public HttpRequestRetry default request modifier, under the app's renamed
 * name: it leaves the retried request as it is.
 */
public final class ModifyRequestDefault implements TwoArgFunction {
    public static final ModifyRequestDefault INSTANCE = new ModifyRequestDefault();

    @Override
    public Object invoke(Object context, Object request) {
        return Unit.INSTANCE;
    }
}
