/*
 * Hands out the serializer from TrackingDataStore's companion object and keeps no state of its
 * own.
 */
package app.serial2;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ConfigSerializers {

    @NotNull
    public final KSerializer serializer() {
        return TrackingDataStore.Companion.serializer();
    }
}
