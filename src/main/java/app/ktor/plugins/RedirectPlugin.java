/*
 * Exposes ktor's HttpRedirect plugin factory, an "HttpRedirect" AttributeKey and a shared
 * EventDefinition named clock, all as static constants.
 */
package app.ktor.plugins;

import io.ktor.events.EventDefinition;

import io.ktor.client.plugins.HttpRedirect;
import io.ktor.client.plugins.HttpClientPlugin;
import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public final class RedirectPlugin {
   @NotNull
   public static final HttpClientPlugin factory = HttpRedirect.Plugin;
   @NotNull
   public static final AttributeKey key = new AttributeKey("HttpRedirect");
   public static final EventDefinition clock = new EventDefinition();
}
