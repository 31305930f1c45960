/*
 * Exposes ktor's BodyProgress plugin factory and a separate AttributeKey named "BodyProgress" as
 * static constants.
 */
package app.ktor.plugins;

import io.ktor.client.plugins.BodyProgress;
import io.ktor.client.plugins.HttpClientPlugin;
import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public final class BodyProgressPlugin {
   @NotNull
   public static final HttpClientPlugin factory = BodyProgress.Plugin;
   @NotNull
   public static final AttributeKey key = new AttributeKey("BodyProgress");
}
