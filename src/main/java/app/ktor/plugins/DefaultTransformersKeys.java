package app.ktor.plugins;

import app.parser.AdFooterParser;

import app.keys.AttributeKey;

import org.jetbrains.annotations.NotNull;

public abstract class DefaultTransformersKeys {
    @NotNull
    public static final AttributeKey key;

    static {
        // Key that identifies the default transformers.
        key = AdFooterParser.create("io.ktor.client.plugins.defaultTransformers");
    }
}
