package mediation.max3

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat

/**
 * An interstitial impression as MAX reports it to the app's listener (MAX loads nothing offline, so
 * the tests call MaxAdEventListener with it as MAX would): its unit, placement and revenue.
 */
internal class ReportedAd(
    private val unit: String,
    private val placement: String?,
    private val revenue: Double,
    private val reviewCreativeId: String? = null
) : MaxAd {
    override fun getFormat() = MaxAdFormat.INTERSTITIAL
    override fun getSize() = MaxAdFormat.INTERSTITIAL.size
    override fun getAdUnitId() = unit
    override fun getNetworkName() = "AppLovin"
    override fun getNetworkPlacement() = "np-7"
    override fun getPlacement() = placement
    override fun getWaterfall() = null
    override fun getRequestLatencyMillis() = 5L
    override fun getCreativeId() = "cr-1"
    override fun getRevenue() = revenue
    override fun getRevenuePrecision() = "exact"
    override fun getDspName() = null
    override fun getDspId() = null
    override fun getAdValue(key: String) = null
    override fun getAdValue(key: String, default: String) = default
    override fun getNativeAd() = null
    override fun getAdReviewCreativeId() = reviewCreativeId
}
