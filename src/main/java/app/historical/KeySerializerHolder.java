/*
 * Returns the single shared AdUnitDayDataSerializer.INSTANCE on every call.
 */
package app.historical;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class KeySerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return AdUnitDayDataSerializer.INSTANCE;
    }
}
