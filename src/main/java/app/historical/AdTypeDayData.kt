/*
 * Wraps a mutable map of Int keys to DayRequestCount, serialized by AdTypeDayRequestSerializer,
 * which reuses the map serializer held in the companion.
 */
package app.historical

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = AdTypeDayRequestSerializer::class)
data class AdTypeDayRequest(
    val dayDataMap: MutableMap<Int, DayRequestCount>
) {
    companion object {
        val serializers = arrayOf(
            MapSerializer(Int.serializer(), AdInfoSerializer)
        )
    }
}
