/*
 * Logs a "no_ad" unit event unless the relevant time since load is below 30. When the
 * multiple-banner feature is enabled, the smallest time across the banner map is used; otherwise
 * the given unit's own time is used.
 */
package mediation.max3

import ad.model.AdUnitData
import ads.mediation2.MediationManager
import app.download.Logger2
import app.feature.FeatureConfigHolder
import mediation.max.banner.MaxMultipleBanners
import sdk.AdSdk

fun MaxController.checkTimeSinceLoad(adUnitData: AdUnitData) {
    val mbh = bannerController
    // If the banner controller is uninitialized, or the map holds only null entries, this stays
    // Long.MAX_VALUE and the event is logged.
    var timeSinceLoad = Long.MAX_VALUE
    if (!mbh.isInitialized) {
        Logger2.warn(
            "Mediation: Max:",
            "BannerController: getAdTimeSinceLoad: Banner not initialized"
        )
    } else if (((mbh.owner.configHolder.f_3).secondary as FeatureConfigHolder).enabled) {
        // With multiple banners the lowest time since load is used
        for ((_, value) in mbh.multipleController.adUnitMap) {
            if (value != null && timeSinceLoad > value.getTimeSinceLoad()) {
                timeSinceLoad = value.getTimeSinceLoad()
            }
        }
    } else {
        timeSinceLoad = adUnitData.getTimeSinceLoad()
    }

    if (timeSinceLoad < 30) {
        return
    }

    // The logged value is the given unit's own time, even when the check used the map's minimum.
    MediationManager.logAdUnitEvent(adUnitData, "no_ad", "${adUnitData.getTimeSinceLoad()}", "", "")
}
