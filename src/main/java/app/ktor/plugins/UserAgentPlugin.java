/*
 * Exposes ktor's UserAgent plugin factory and a "UserAgent" key as statics set in the static
 * block, and stores one agent string per instance.
 */
package app.ktor.plugins;

import io.ktor.client.plugins.UserAgent;
import io.ktor.client.plugins.HttpClientPlugin;
import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public final class UserAgentPlugin {
    @NotNull
    public static final HttpClientPlugin factory;
    @NotNull
    public static final AttributeKey key;
    @NotNull
    public final String agent;

    public UserAgentPlugin(@NotNull String agent) {
        this.agent = agent;
    }

    static {
        factory = UserAgent.Plugin;
        key = new AttributeKey("UserAgent");
    }
}
