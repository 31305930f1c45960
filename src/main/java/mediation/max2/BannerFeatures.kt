package mediation.max2

import ads.mediation2.AdViewTracker
import app.ads7.AdViewCache
import app.clicks.ConfirmedClickConfig
import app.mediation3.AdBridge
import ad.model.BannerAdUnit
import ads.mediation2.ActivityHolder
import mediation.platform.AdUnitManager

/** The banner features' confirmed-click config (their tertiary), made on first use. */
val AdBridge.clicksHolder: Any
    get() = tertiary ?: ConfirmedClickConfig().also { tertiary = it }

/** A loaded banner that was not asked to show yet keeps refreshing: MAX refreshes its view. */
fun AdUnitManager.scheduleBannerRefresh(adUnit: BannerAdUnit) {
    val view = AdViewCache.getBannerView(adUnit.adUnitId) ?: return
    val activity = ActivityHolder.getInstance().activity ?: return
    activity.runOnUiThread { view.startAutoRefresh() }
}

/** After a banner show, the banners' retry counts start again from 0. */
fun AdUnitManager.resetRequests() {
    for (unit in AdViewCache.adsByName.values) unit?.retryCount = 0
}

/** A displayed banner is counted with the displayed ads. */
fun AdUnitManager.onBannerShown() = AdViewTracker.counters.increment("BANNER")

/** A shown ad is counted by type ("RV"...) with the displayed ads. */
fun holder.DataHolder.onAdShown(type: String) = AdViewTracker.counters.increment(type)
