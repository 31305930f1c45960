package app.ktor.plugins;

import app.http.values.AttributeKey;

import org.jetbrains.annotations.NotNull;

public final class RequestLifecyclePlugin {
   @NotNull
   public static final PluginFactory factory = new PluginFactory(5);
   @NotNull
   public static final AttributeKey key = new AttributeKey("RequestLifecycle");
}
