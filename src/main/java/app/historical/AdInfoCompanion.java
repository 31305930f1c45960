package app.historical;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

/**
 * Companion of DayRequestCount; hands out the shared DayDataSerializer instance.
 */
public final class AdInfoCompanion {
    @NotNull
    public final KSerializer serializer() {
        return AdInfoSerializer.INSTANCE;
    }
}
