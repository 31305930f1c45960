/*
 * Serializable record of one ad's details, keyed in serialized form by the fixed serial name.
 */
package mediation.max3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * revenue is mutable, the sizes default to 0.0, and dspName defaults to null.
 */
@Serializable
@SerialName("in.mellavo.admon.mediation.max.MaxAdInfo")
data class MaxAdInfo(
    val formatLabel: String?,
    val adUnitId: String, val networkName: String,
    val networkPlacement: String, val placement: String,
    val waterfallName: String?, val encryptedCpm: String?,
    val adReviewCreativeId: String?, var revenue: Double,
    val adWidth: Double = 0.0, val adHeight: Double = 0.0,
    val dspName: String? = null,
)
