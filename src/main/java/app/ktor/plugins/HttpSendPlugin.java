/*
 * Exposes ktor's HttpSend plugin factory and an "HttpSend" AttributeKey statically, and gives each
 * instance its own empty, mutable interceptor list.
 */
package app.ktor.plugins;

import java.util.ArrayList;

import io.ktor.client.plugins.HttpSend;
import io.ktor.client.plugins.HttpClientPlugin;
import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public final class HttpSendPlugin {
   @NotNull
   public static final HttpClientPlugin factory = HttpSend.Plugin;
   @NotNull
   public static final AttributeKey key = new AttributeKey("HttpSend");
    @NotNull
    public final ArrayList interceptors = new ArrayList();
}
