package app.ads8

import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.g2_2
import tech.jalvalor.core_sdk.core.h4_2

/**
 * Holds one loaded ad together with its ssp, expiryTime and unit info.
 */
internal data class CacheAd(
    val ssp: String,
    val adUnitInfo: g2_2,
    val ad: Any,
    val expiryTime: Long,
    val crackleAd: CrackleAd,
    val inHouseInfo: h4_2?
)
