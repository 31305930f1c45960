package app.ktor.plugins;

import app.parser.AdFooterParser;

import app.http.values.AttributeKey;

import org.jetbrains.annotations.NotNull;

/**
 * The two keys have different AttributeKey types and do not mix.
 */
public abstract class CallValidatorKeys {
    @NotNull
    public static final app.keys.AttributeKey pluginKey;
    @NotNull
    public static final AttributeKey expectSuccessKey;

    static {
        pluginKey = AdFooterParser.create("io.ktor.client.plugins.HttpCallValidator");
        expectSuccessKey = new AttributeKey("ExpectSuccessAttributeKey");
    }
}
