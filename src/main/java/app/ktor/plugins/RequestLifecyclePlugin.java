/*
 * Exposes ktor's HttpRequestLifecycle plugin factory and a separate "RequestLifecycle"
 * AttributeKey as static constants, with no instance state.
 */
package app.ktor.plugins;

import io.ktor.client.plugins.HttpRequestLifecycle;
import io.ktor.client.plugins.HttpClientPlugin;
import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public final class RequestLifecyclePlugin {
   @NotNull
   public static final HttpClientPlugin factory = HttpRequestLifecycle.Plugin;
   @NotNull
   public static final AttributeKey key = new AttributeKey("RequestLifecycle");
}
