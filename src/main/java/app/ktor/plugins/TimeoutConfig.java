/*
 * Holds ktor's HttpTimeout plugin and a "TimeoutPlugin" key statically, plus three optional
 * per-instance timeouts in milliseconds, for request, socket and connect.
 */
package app.ktor.plugins;

import io.ktor.client.plugins.HttpTimeout;
import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimeoutConfig {
   @NotNull
   public static final HttpTimeout.Plugin plugin = HttpTimeout.Plugin;
   @NotNull
   public static final AttributeKey key = new AttributeKey("TimeoutPlugin");
   @Nullable
   public final Long requestTimeoutMillis;
   @Nullable
   public final Long socketTimeoutMillis;
   @Nullable
   public final Long connectTimeoutMillis;

   /**
    * Each value is stored as given; a null stays null, with no defaulting or range check done
    * here.
    */
   public TimeoutConfig(@Nullable Long requestTimeoutMillis, @Nullable Long socketTimeoutMillis, @Nullable Long connectTimeoutMillis) {
      this.requestTimeoutMillis = requestTimeoutMillis;
      this.socketTimeoutMillis = socketTimeoutMillis;
      this.connectTimeoutMillis = connectTimeoutMillis;
   }
}
