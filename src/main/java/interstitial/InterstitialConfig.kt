package interstitial

/**
 * The interstitial runtime: [priceMultiplier] weights the INTERSTITIAL and RV_BACKFILL revenues
 * when MAX placements are ranked; 1.0 ranks them by revenue alone.
 */
class InterstitialConfig {
    @JvmField
    var priceMultiplier: Double = 1.0
}
