package app.ktor.plugins;

import java.util.concurrent.ThreadLocalRandom;

import app.functions.TwoArgFunction;

/**
 * Stand-in for ktor's non-public HttpRequestRetry exponential delay, under the app's renamed name:
 * for retry n it waits base^n seconds, at most maxDelayMs, plus a random part below
 * randomizationMs.
 */
public final class ExponentialDelay implements TwoArgFunction {
    public final double base;
    public final long maxDelayMs;
    public final HttpRetryConfig config;
    public final long randomizationMs;

    public ExponentialDelay(double base, long maxDelayMs, HttpRetryConfig config, long randomizationMs) {
        this.base = base;
        this.maxDelayMs = maxDelayMs;
        this.config = config;
        this.randomizationMs = randomizationMs;
    }

    @Override
    public Object invoke(Object context, Object retry) {
        long delay = Math.min((long) Math.pow(base, ((Number) retry).intValue()) * 1000L, maxDelayMs);
        long random = randomizationMs == 0L ? 0L : ThreadLocalRandom.current().nextLong(randomizationMs);
        return delay + random;
    }
}
