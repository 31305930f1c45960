package app.historical

import kotlinx.serialization.Serializable

@Serializable
data class AdUnitDayData(
    val dayDataMap: Map<String, DayData>,
) {
    /**
     * An empty companion lets extension functions be declared on AdUnitDayData.Companion.
     */
    companion object
}
