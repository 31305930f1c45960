/*
 * Hands out the serializer from TrackingEvent's companion object and keeps no state of its own.
 */
package app.serial2;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class PayloadSerializers {

    @NotNull
    public final KSerializer serializer() {
        return TrackingEvent.Companion.serializer();
    }
}
