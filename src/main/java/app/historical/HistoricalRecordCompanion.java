/*
 * Serializer access point that returns the shared PuzzleClearDataSerializer instance.
 */
package app.historical;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class HistoricalRecordCompanion {
    @NotNull
    public final KSerializer serializer() {
        return PuzzleClearDataSerializer.INSTANCE;
    }
}
