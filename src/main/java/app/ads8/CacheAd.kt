package app.ads8

import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.ItemDetails

/**
 * Holds one loaded ad together with its ssp, expiryTime and unit info.
 */
data class CacheAd(
    val ssp: String,
    val adUnitInfo: AdRequestInfo,
    val ad: Any,
    val expiryTime: Long,
    val crackleAd: CrackleAd,
    val inHouseInfo: ItemDetails?
) {
    /** The loaded ad's price and size, as callers name it. */
    val adData: CrackleAd get() = crackleAd

    /** The price reported for this ad against [currentET] (see BidPriceCalculator.getPublisherEcpm). */
    fun calculateValuation(currentET: Double): Double = BidPriceCalculator.getPublisherEcpm(this, currentET)
}
