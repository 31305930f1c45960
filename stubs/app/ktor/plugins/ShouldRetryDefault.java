package app.ktor.plugins;

import app.functions.ThreeArgFunction;

import io.ktor.client.statement.HttpResponse;

/**
 * Stand-in for ktor's non-public HttpRequestRetry server-error condition, under the app's renamed
 * name: a response is retried when its status is a server error (500 to 599).
 */
public final class ShouldRetryDefault implements ThreeArgFunction {
    public static final ShouldRetryDefault INSTANCE = new ShouldRetryDefault();

    @Override
    public Object invoke(Object context, Object request, Object response) {
        int status = ((HttpResponse) response).getStatus().getValue();
        return status >= 500 && status <= 599;
    }
}
