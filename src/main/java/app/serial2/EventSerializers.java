/*
 * Hands out the serializer from TrackingMetadata's companion object and keeps no state of its own.
 */
package app.serial2;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class EventSerializers {

    @NotNull
    public final KSerializer serializer() {
        return TrackingMetadata.Companion.serializer();
    }
}
