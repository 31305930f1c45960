package app.ktor.plugins;

import app.parser.AdFooterParser;

import app.keys.AttributeKey;

public abstract class PlainTextPlugin {
    /**
     * Key that identifies the plain-text plugin.
     */
    public static final AttributeKey key = AdFooterParser.create("io.ktor.client.plugins.HttpPlainText");
}
