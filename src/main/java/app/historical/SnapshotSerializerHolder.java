/*
 * Returns the serializer that UserProfileData's companion provides, on every call.
 */
package app.historical;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SnapshotSerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return UserProfileData.Companion.serializer();
    }
}
