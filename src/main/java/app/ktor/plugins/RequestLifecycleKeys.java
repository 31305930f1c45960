package app.ktor.plugins;

import app.parser.AdFooterParser;

import app.keys.AttributeKey;

import org.jetbrains.annotations.NotNull;

public abstract class RequestLifecycleKeys {
    @NotNull
    public static final AttributeKey key;

    static {
        // Key that identifies the request lifecycle plugin.
        key = AdFooterParser.create("io.ktor.client.plugins.HttpRequestLifecycle");
    }
}
