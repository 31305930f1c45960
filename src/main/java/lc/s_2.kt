package lc

import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.BidCache
import tech.jalvalor.core_sdk.core.BidInfoList

/** The in-app bids kept over a restart. */
object s_2 {

    /** Puts the stored bids that have not expired back into the bid cache, as persistable bids. */
    @JvmStatic
    fun e(items: BidInfoList) {
        val now = System.currentTimeMillis()
        synchronized(BidCache.cacheBidSet) {
            items.items.filter { it.expiresAt > now }.forEach {
                BidCache.cacheBidSet.add(AdRequestConfig(it.price, it.expiresAt, it.networkName, it.adFormat, it.placementId, true))
            }
        }
    }
}
