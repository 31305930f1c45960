/*
 * Holds one static AttributeKey named after ktor's HttpPlainText plugin.
 */
package app.ktor.plugins;


import io.ktor.util.AttributeKey;

public abstract class PlainTextPlugin {
    public static final AttributeKey key = new AttributeKey("io.ktor.client.plugins.HttpPlainText");
}
