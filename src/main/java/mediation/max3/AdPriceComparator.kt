/*
 * Orders placement names by the revenue that MaxController.getAdUnit reports for each one. A name
 * with no ad unit counts as 0.0. The weighted comparators read their multipliers from the config
 * holder on every comparison, so they pick up config changes while a sort is running.
 */
package mediation.max3

import config.InterstitialConfigProvider
import holder.InterstitialConfigHolder
import interstitial.InterstitialConfig

// Compare names by revenue, highest first; video placements are weighted
class AdPriceComparator(

    private val maxController: MaxController,

) : Comparator<String> {

    override fun compare(o1: String, o2: String): Int {
        val aP1 = maxController.getAdUnit(o1)
        var adRevenue1 = aP1?.getRevenue() ?: 0.0
        // Only VIDEO_1 and VIDEO_2 are scaled, e.g. revenue 2.0 with the rewarded-video weight 1.5
        // compares as 3.0.
        if (o1 == "VIDEO_1" || o1 == "VIDEO_2") {
            adRevenue1 *= maxController.configHolder.b_3.rewardedVideoCpm
        }
        val aP2 = maxController.getAdUnit(o2)
        var adRevenue2 = aP2?.getRevenue() ?: 0.0
        // The second name is weighted exactly like the first, which keeps the comparator
        // consistent when the operands are swapped.
        if (o2 == "VIDEO_1" || o2 == "VIDEO_2") {
            adRevenue2 *= maxController.configHolder.b_3.rewardedVideoCpm
        }
        // Operands are swapped to sort descending. For example, 3.0 against 1.0 gives
        // 1.0.compareTo(3.0) = -1, so o1 sorts first.
        return adRevenue2.compareTo(adRevenue1)
    }
}

// Compare names by revenue, lowest first
class AdRevenueComparator(

    private val maxController: MaxController,

) : Comparator<String> {

    override fun compare(o1: String, o2: String): Int {
        val aP1 = maxController.getAdUnit(o1)
        val adRevenue1 = aP1?.getRevenue() ?: 0.0
        val aP2 = maxController.getAdUnit(o2)
        val adRevenue2 = aP2?.getRevenue() ?: 0.0
        // Natural order here, so the lowest revenue sorts first.
        return adRevenue1.compareTo(adRevenue2)
    }
}

// Compare names by revenue, highest first; interstitial placements are weighted
class InterstitialPriceComparator(

    private val maxController: MaxController,

) : Comparator<String> {

    override fun compare(o1: String, o2: String): Int {
        val aP1 = maxController.getAdUnit(o1)
        var adRevenue1 = aP1?.getRevenue() ?: 0.0
        if (o1 == "INTERSTITIAL" || o1 == "RV_BACKFILL") {
            // Each cast in the chain throws ClassCastException if the config objects are a
            // different type. Only INTERSTITIAL and RV_BACKFILL are scaled.
            adRevenue1 *= (((maxController.configHolder.g_3 as InterstitialConfigProvider).source as InterstitialConfigHolder).config as InterstitialConfig).priceMultiplier
        }
        val aP2 = maxController.getAdUnit(o2)
        var adRevenue2 = aP2?.getRevenue() ?: 0.0
        if (o2 == "INTERSTITIAL" || o2 == "RV_BACKFILL") {
            adRevenue2 *= (((maxController.configHolder.g_3 as InterstitialConfigProvider).source as InterstitialConfigHolder).config as InterstitialConfig).priceMultiplier
        }
        return adRevenue2.compareTo(adRevenue1)
    }
}
