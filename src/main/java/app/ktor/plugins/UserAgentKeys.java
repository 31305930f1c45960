package app.ktor.plugins;

import app.parser.AdFooterParser;

import app.keys.AttributeKey;

import org.jetbrains.annotations.NotNull;

public abstract class UserAgentKeys {
    @NotNull
    public static final AttributeKey key;

    static {
        // Key that identifies the user-agent plugin.
        key = AdFooterParser.create("io.ktor.client.plugins.UserAgent");
    }
}
