package app.ktor.plugins;

import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public final class RequestLifecyclePlugin {
   @NotNull
   public static final PluginFactory factory = new PluginFactory(5);
   @NotNull
   public static final AttributeKey key = new AttributeKey("RequestLifecycle");
}
