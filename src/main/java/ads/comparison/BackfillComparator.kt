/*
 * Orders ad unit keys by the revenue the primary MAX controller reports, highest adjusted revenue
 * first.
 */
package ads.comparison

import sdk.AdSdk
import ads.mediation2.mediationManager
import mediation.max3.MaxController

// Interstitial and rewarded backfill placements are weighted by the multiplier; higher values sort first.
class BackfillComparator(private val backfillMultiplier: Double) :
    (String, String) -> Int {
    override fun invoke(key1: String, key2: String): Int {
        // A key with no ad unit counts as 0.0 revenue.
        val cpm1 = (AdSdk.getInstance().mediationManager.maxWrapper!!.primary as MaxController)
            .getAdUnit(key1)?.getRevenue() ?: 0.0
        val cpm2 =
            (AdSdk.getInstance().mediationManager.maxWrapper!!.primary as MaxController)
                .getAdUnit(key2)?.getRevenue() ?: 0.0
        val adjustedCpm1 =
            if ((key1.lowercase().contains(("INTERSTITIAL").lowercase()) || key1 == "RV_BACKFILL")
            ) cpm1 * backfillMultiplier else cpm1
        val adjustedCpm2 =
            if ((key2.lowercase().contains("INTERSTITIAL".lowercase()) || key2 == "RV_BACKFILL")
            ) cpm2 * backfillMultiplier else cpm2
        // The arguments are swapped to sort in descending order. For example, with a multiplier of
        // 1.5, "RV_BACKFILL" at 2.0 scores 3.0 and comes before a banner at 2.5.
        return adjustedCpm2.compareTo(adjustedCpm1)
    }
}
