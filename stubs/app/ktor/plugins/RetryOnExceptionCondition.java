package app.ktor.plugins;

import java.util.concurrent.CancellationException;

import app.functions.ThreeArgFunction;

import io.ktor.client.network.sockets.ConnectTimeoutException;
import io.ktor.client.network.sockets.SocketTimeoutException;
import io.ktor.client.plugins.HttpRequestTimeoutException;

/**
 * Stand-in for ktor's non-public HttpRequestRetry exception condition, under the app's renamed
 * name: a timeout is retried only when retryOnTimeout is set, a cancellation never, any other
 * failure always.
 */
public final class RetryOnExceptionCondition implements ThreeArgFunction {
    public final boolean retryOnTimeout;
    public final int kind;

    public RetryOnExceptionCondition(boolean retryOnTimeout, int kind) {
        this.retryOnTimeout = retryOnTimeout;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object context, Object request, Object cause) {
        if (cause instanceof HttpRequestTimeoutException || cause instanceof ConnectTimeoutException
                || cause instanceof SocketTimeoutException) {
            return retryOnTimeout;
        }
        return !(cause instanceof CancellationException);
    }
}
