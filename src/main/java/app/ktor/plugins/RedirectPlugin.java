package app.ktor.plugins;

import time.Clock2;

import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public final class RedirectPlugin {
   @NotNull
   public static final PluginFactory factory = new PluginFactory(4);
   @NotNull
   public static final AttributeKey key = new AttributeKey("HttpRedirect");
   public static final Clock2 clock = new Clock2();
}
