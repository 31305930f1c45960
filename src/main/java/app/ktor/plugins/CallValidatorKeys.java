/*
 * Static AttributeKeys for the HttpCallValidator plugin and for the expect-success flag, each
 * created once when the class is initialized.
 */
package app.ktor.plugins;


import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public abstract class CallValidatorKeys {
    @NotNull
    public static final io.ktor.util.AttributeKey pluginKey;
    @NotNull
    public static final AttributeKey expectSuccessKey;

    static {
        pluginKey = new AttributeKey("io.ktor.client.plugins.HttpCallValidator");
        expectSuccessKey = new AttributeKey("ExpectSuccessAttributeKey");
    }
}
