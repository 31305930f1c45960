package app.ktor.plugins;

import app.parser.AdFooterParser;

import app.keys.AttributeKey;

import org.jetbrains.annotations.NotNull;

public abstract class DefaultRequestKeys {
    @NotNull
    public static final AttributeKey key;

    static {
        // Key that identifies the default-request plugin.
        key = AdFooterParser.create("io.ktor.client.plugins.DefaultRequest");
    }
}
