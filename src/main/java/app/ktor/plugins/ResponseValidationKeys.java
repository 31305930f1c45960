package app.ktor.plugins;

import app.parser.AdFooterParser;

import app.http.values.AttributeKey;

import org.jetbrains.annotations.NotNull;

/**
 * The two keys have different AttributeKey types and do not mix.
 */
public abstract class ResponseValidationKeys {
    @NotNull
    public static final AttributeKey validateMarkKey;
    @NotNull
    public static final app.keys.AttributeKey pluginKey;

    static {
        validateMarkKey = new AttributeKey("ValidateMark");
        pluginKey = AdFooterParser.create("io.ktor.client.plugins.DefaultResponseValidation");
    }
}
