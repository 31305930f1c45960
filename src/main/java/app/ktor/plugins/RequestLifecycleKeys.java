/*
 * Holds one static AttributeKey named after ktor's HttpRequestLifecycle plugin, created at class
 * initialization.
 */
package app.ktor.plugins;


import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public abstract class RequestLifecycleKeys {
    @NotNull
    public static final AttributeKey key;

    static {
        key = new AttributeKey("io.ktor.client.plugins.HttpRequestLifecycle");
    }
}
