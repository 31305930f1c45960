/*
 * Serializer access point that returns the shared ImpressionDataSerializer instance.
 */
package app.historical;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ImpressionDataCompanion {
    @NotNull
    public final KSerializer serializer() {
        return ImpressionDataSerializer.INSTANCE;
    }
}
