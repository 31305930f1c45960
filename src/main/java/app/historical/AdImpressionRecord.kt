/*
 * Holds one ad impression as plain JVM fields; clicks is the only mutable field, and multiplier
 * defaults to 1.0 when absent from decoded input.
 */
package app.historical

import kotlinx.serialization.Serializable

@Serializable
data class AdImpressionRecord(
    @JvmField val adType: Long,
    @JvmField val gamePlacement: Long,
    @JvmField val mediationSource: Long,
    @JvmField val revenue: Double,
    @JvmField val timeStamp: Long,
    @JvmField var clicks: Long,
    @JvmField val adUnitName: String,
    @JvmField val multiplier: Double = 1.0
)
