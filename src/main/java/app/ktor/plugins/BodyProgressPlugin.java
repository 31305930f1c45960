package app.ktor.plugins;

import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public final class BodyProgressPlugin {
   @NotNull
   public static final PluginFactory factory = new PluginFactory(0);
   @NotNull
   public static final AttributeKey key = new AttributeKey("BodyProgress");
}
