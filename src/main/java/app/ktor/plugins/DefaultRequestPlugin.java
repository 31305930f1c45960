package app.ktor.plugins;

import app.functions.OneArgFunction;

import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the block that sets up a default request.
 */
public final class DefaultRequestPlugin {
   @NotNull
   public static final PluginFactory factory = new PluginFactory(1);
   @NotNull
   public static final AttributeKey key = new AttributeKey("DefaultRequest");
    @NotNull
   public final OneArgFunction block;

   public DefaultRequestPlugin(@NotNull OneArgFunction block) {
      super();
      this.block = block;
   }
}
