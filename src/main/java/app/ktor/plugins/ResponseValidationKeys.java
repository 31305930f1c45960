/*
 * Static AttributeKeys for the validate mark and for ktor's DefaultResponseValidation plugin, both
 * created once during class initialization.
 */
package app.ktor.plugins;


import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public abstract class ResponseValidationKeys {
    @NotNull
    public static final AttributeKey validateMarkKey;
    @NotNull
    public static final io.ktor.util.AttributeKey pluginKey;

    static {
        validateMarkKey = new AttributeKey("ValidateMark");
        pluginKey = new AttributeKey("io.ktor.client.plugins.DefaultResponseValidation");
    }
}
