package mediation.max3

import ad.model.AdUnitData
import ad.model.BannerAdUnit

/**
 * The follow-up the listener launches 30 s after a banner's revenue: once the impression has been
 * counted into the price ceiling banner feature, the feature's ceiling is refreshed and, while the
 * user is eligible and the feature has started, handed to the banner unit for its next request.
 */
class AdEventListener(
    private val maxController: MaxController,
    private val adUnit: AdUnitData?,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val priceCeilingBanner = maxController.configHolder.f_3.priceCeilingBanner
        if (!priceCeilingBanner.isEligible || !priceCeilingBanner.featureEnabled) return
        priceCeilingBanner.updateCeiling()
        val cpmCeil = priceCeilingBanner.cpmCeil
        val banner = adUnit as? BannerAdUnit ?: return
        if (cpmCeil.isNotEmpty() && maxController.adUnitManager.updateCpmCeil(banner, cpmCeil, null, false)) {
            banner.cpmCeil = cpmCeil
        }
    }
}
