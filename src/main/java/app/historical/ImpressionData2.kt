package app.historical

import kotlinx.serialization.Serializable

/**
 * multiplier has a default, so encoded data without it still decodes as 1.0.
 */
@Serializable
data class ImpressionData2(
    val adType: Long,
    val gamePlacement: Long,
    val mediationSource: Long,
    val revenue: Double,
    val timeStamp: Long,
    var clicks: Long,
    val adUnitName: String,
    val multiplier: Double = 1.0
)
