/*
 * Wraps a string-keyed map of daily request counts, serialized by a custom serializer.
 */
package app.historical

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = AdUnitDayDataSerializer::class)
data class AdUnitDayData(
    val dayDataMap: Map<String, DayRequestCount>,
) {
    companion object {
        /**
         * Map serializer pairing string keys with AdInfoSerializer values.
         */
        val dayDataSerializers = arrayOf(MapSerializer(String.serializer(), AdInfoSerializer))
    }
}
