package com.moloco.sdk.internal;

import app.functions.TwoArgFunction;

import io.ktor.client.plugins.HttpRequestRetry;
import io.ktor.client.statement.HttpResponse;
import io.ktor.http.HttpHeaders;

/**
 * Stand-in for Moloco's repackaged ktor HttpRequestRetry delay lambda (kind 2, the one the app
 * builds), under the app's renamed name: the delay block's milliseconds for a retry, or, when
 * respectRetryAfterHeader is set, the response's Retry-After seconds if those are longer.
 */
public final class k implements TwoArgFunction {
    public final int kind;
    public final TwoArgFunction block;
    public final boolean respectRetryAfterHeader;

    public k(int kind, TwoArgFunction block, boolean respectRetryAfterHeader) {
        this.kind = kind;
        this.block = block;
        this.respectRetryAfterHeader = respectRetryAfterHeader;
    }

    @Override
    public Object invoke(Object context, Object retry) {
        long delay = ((Number) block.invoke(context, retry)).longValue();
        if (!respectRetryAfterHeader || !(context instanceof HttpRequestRetry.DelayContext)) {
            return delay;
        }
        HttpResponse response = ((HttpRequestRetry.DelayContext) context).getResponse();
        String retryAfter = response == null ? null : response.getHeaders().get(HttpHeaders.INSTANCE.getRetryAfter());
        long retryAfterMs = 0L;
        try {
            if (retryAfter != null) retryAfterMs = Long.parseLong(retryAfter) * 1000L;
        } catch (NumberFormatException e) {
            retryAfterMs = 0L;
        }
        return Math.max(delay, retryAfterMs);
    }
}
