package app.ktor.plugins;

import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the user agent string this plugin applies.
 */
public final class UserAgentPlugin {
    @NotNull
    public static final PluginFactory factory;
    @NotNull
    public static final AttributeKey key;
    @NotNull
    public final String agent;

    public UserAgentPlugin(@NotNull String agent) {
        this.agent = agent;
    }

    static {
        factory = new PluginFactory(8);
        key = new AttributeKey("UserAgent");
    }
}
