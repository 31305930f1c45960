/*
 * Pairs ktor's DefaultRequest plugin factory and a static "DefaultRequest" AttributeKey with a
 * per-instance configuration block. The block is only stored here, never invoked, so its effects
 * happen wherever a caller runs it.
 */
package app.ktor.plugins;

import app.functions.OneArgFunction;

import io.ktor.client.plugins.DefaultRequest;
import io.ktor.client.plugins.HttpClientPlugin;
import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public final class DefaultRequestPlugin {
   @NotNull
   public static final HttpClientPlugin factory = DefaultRequest.Plugin;
   @NotNull
   public static final AttributeKey key = new AttributeKey("DefaultRequest");
    @NotNull
   public final OneArgFunction block;

   public DefaultRequestPlugin(@NotNull OneArgFunction block) {
      super();
      this.block = block;
   }
}
