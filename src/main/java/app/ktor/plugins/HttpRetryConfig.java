/*
 * Mutable retry settings filled with defaults: replaceable request-modifier, retry and
 * exception-retry conditions, a retry cap and a delay provider.
 */
package app.ktor.plugins;

import app.functions.ThreeArgFunction;
import app.functions.TwoArgFunction;

public final class HttpRetryConfig {
   public TwoArgFunction modifyRequest = ModifyRequestDefault.INSTANCE;
   public final DelayLambda delay = new DelayLambda(2, null);
   public ThreeArgFunction shouldRetry = ShouldRetryDefault.INSTANCE;
   public int maxRetries;
   public ThreeArgFunction shouldRetryOnException;
   public TwoArgFunction delayProvider;

   public HttpRetryConfig() {
      RetryOnExceptionCondition retryOnException = new RetryOnExceptionCondition(false, 0);
      // by default: up to 3 retries with an exponential delay
      maxRetries = 3;
      shouldRetryOnException = retryOnException;
      // This config is passed while still under construction; maxRetries and
      // shouldRetryOnException are already assigned here, delayProvider is not yet.
      ExponentialDelay exponentialDelay = new ExponentialDelay(2.0, 60000L, this, 1000L);
      delayProvider = new com.moloco.sdk.internal.k(2, exponentialDelay, true);
   }
}
