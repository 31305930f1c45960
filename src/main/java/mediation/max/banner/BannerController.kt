package mediation.max.banner

import ad.model.BannerAdUnit
import ads.mediation2.ActivityHolder
import app.ads7.AdViewCache
import mediation.max2.MaxController as MaxController2
import mediation.max3.MaxController
import mediation.platform.AdUnitManager

/**
 * The banners of the max3 controller: a single banner through the max2 controller, or several
 * through MaxMultipleBanners while the multiple-banners feature (the controller's f_3.secondary)
 * is on.
 */
class BannerController(@JvmField val owner: MaxController) {
    @JvmField
    val singleController = MaxController2().apply { adsManager = owner }

    @JvmField
    val multipleController = MaxMultipleBanners(owner, this)

    /** Set once the banner ad units are set up. */
    @JvmField
    var isInitialized = false

    /** Whether the banner sits at the top of the screen. */
    @JvmField
    var isOnTop = false

    /** The banners paused with the app while the multiple-banners feature is on. */
    val holder: MaxMultipleBanners
        get() = multipleController

    companion object {
        /** Lays the unit's banner view out again, on the UI thread, at the position set on it. */
        @JvmStatic
        fun applyPosition(adUnitManager: AdUnitManager, adUnit: BannerAdUnit) {
            val view = AdViewCache.getBannerView(adUnit.adUnitId) ?: return
            ActivityHolder.getInstance().activity?.runOnUiThread { view.requestLayout() }
        }
    }
}
