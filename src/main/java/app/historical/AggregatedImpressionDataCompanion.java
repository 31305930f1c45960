/*
 * Serializer access point that delegates to GameRequestDayData's companion and returns its
 * serializer.
 */
package app.historical;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AggregatedImpressionDataCompanion {
    @NotNull
    public final KSerializer serializer() {
        return GameRequestDayData.Companion.serializer();
    }
}
