/*
 * Returns the single shared AdTypeDayRequestSerializer.INSTANCE on every call.
 */
package app.historical;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SummarySerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return AdTypeDayRequestSerializer.INSTANCE;
    }
}
