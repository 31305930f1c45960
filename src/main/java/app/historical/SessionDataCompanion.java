/*
 * Serializer access point held by CrashesData.Companion; returns the shared CrashesDataSerializer
 * instance.
 */
package app.historical;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SessionDataCompanion {
    @NotNull
    public final KSerializer serializer() {
        return CrashesDataSerializer.INSTANCE;
    }
}
