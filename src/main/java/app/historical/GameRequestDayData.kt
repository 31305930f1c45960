/*
 * Holds an Int-keyed map of daily request counts, saved under a fixed serial name with
 * AdInfoSerializer for each value.
 */
package app.historical

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("in.mellavo.admon.feature.historicalClient.GameRequestDayData")
data class GameRequestDayData(
    val dayDataMap: Map<Int, @Serializable(with = AdInfoSerializer::class) DayRequestCount>,
) {
    companion object
}
