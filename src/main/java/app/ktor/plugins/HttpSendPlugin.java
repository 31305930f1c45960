package app.ktor.plugins;

import java.util.ArrayList;

import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public final class HttpSendPlugin {
   @NotNull
   public static final PluginFactory factory = new PluginFactory(7);
   @NotNull
   public static final AttributeKey key = new AttributeKey("HttpSend");
    @NotNull
    public final ArrayList interceptors = new ArrayList();
}
