package events

import ads.mediation.external.ExternalWaterfallController
import app.download.Logger2
import customadapter.AdMobListeners
import mediation.adapters.AdAdapter
import placement.PlacementInfo
import android.content.Context
import sdk.AdSdk

/**
 * The external custom adapter (ECA) that the AdMob custom events call: a load answers with the
 * best request the format's external waterfall holds loaded, a show plays that request. Formats:
 * 1 interstitial ([ExternalWaterfallController.instance]), 2 banner ([ExternalWaterfallController.backupInstance]), 3 rewarded
 * ([ExternalWaterfallController.lastInstance]). A format whose waterfall has not started answers no fill.
 */
class EventManager {

    fun loadAdView(label: String, adUnitId: String) {
        val request = acquire(ExternalWaterfallController.backupInstance, AdMobListeners.bannerListener, adUnitId)
        if (request == null) {
            AdMobListeners.bannerListener.onBannerLoadFailed(NO_FILL)
            return
        }
        val adapter = request.second as AdAdapter
        AdMobListeners.bannerListener.onBannerLoaded(adapter.getBannerView(), adapter.getExtras())
    }

    fun loadInterstitialAd(label: String, adUnitId: String) {
        val request = acquire(ExternalWaterfallController.instance, AdMobListeners.interstitialListener, adUnitId)
        if (request == null) AdMobListeners.interstitialListener.onInterstitialLoadFailed(NO_FILL)
        else AdMobListeners.interstitialListener.onInterstitialLoaded((request.second as AdAdapter).getExtras())
    }

    fun loadRewardedAd(label: String, adUnitId: String) {
        val request = acquire(ExternalWaterfallController.lastInstance, AdMobListeners.rewardedListener, adUnitId)
        if (request == null) AdMobListeners.rewardedListener.onRewardedLoadFailed(NO_FILL)
        else AdMobListeners.rewardedListener.onRewardedLoaded((request.second as AdAdapter).getExtras())
    }

    fun showInterstitialAd(label: String, adUnitId: String) {
        val controller = ExternalWaterfallController.instance
        val request = controller?.currentRequest
        if (controller == null || request == null) {
            AdMobListeners.interstitialListener.onInterstitialShowFailed(NO_FILL)
            return
        }
        (request.second as AdAdapter).setKeywords(controller.currentPlacement)
    }

    fun showRewardedAd(label: String, adUnitId: String) {
        val controller = ExternalWaterfallController.lastInstance
        val request = controller?.currentRequest
        if (controller == null || request == null) {
            AdMobListeners.rewardedListener.onRewardedShowFailed(NO_FILL)
            return
        }
        (request.second as AdAdapter).setPlacement(controller.currentPlacement)
    }

    /**
     * Hands the highest priced loaded request of [controller] to the AdMob custom event of
     * [adUnitId]: it becomes the format's current request and the listeners get its callbacks.
     * The request and its outcome are tracked; null when nothing is loaded.
     */
    private fun acquire(
        controller: ExternalWaterfallController?,
        listeners: AdMobListeners,
        adUnitId: String,
    ): Pair<PlacementInfo?, Any?>? {
        if (controller == null) return null
        val request = controller.getMaxCpmLoadedRequest()
        val placementId = request?.first?.placementId ?: ""
        controller.appendPsLoadStatus(adUnitId, placementId, 0L, request != null)
        controller.trackRequest(adUnitId, request != null)
        if (request == null) return null
        Logger2.debug("customAdapter: ", "ECA: ${controller.getAdFormatName()}: serving $placementId for $adUnitId")
        controller.adapter = listeners
        controller.currentRequest = request
        controller.currentPlacement = placementId
        controller.trackLoadMaxSuccess(adUnitId, placementId, request)
        return request
    }

    companion object {
        /** AdMob's no-fill error code. */
        private const val NO_FILL = 3
    }
}

/**
 * The ECA event manager the AdMob custom events use. It keeps no state of its own: what it serves
 * comes from the external waterfalls, whatever [context], [listener] and [testMode] the host gives.
 */
@Suppress("UNUSED_PARAMETER")
fun AdSdk.eventManager(context: Context, listener: Any?, testMode: Boolean): EventManager = EventManager()

/** Whether the host's config allows tracking, read when the device logger first needs it. */
fun AdSdk.lazyConfig(): Lazy<Boolean> = lazy { admonConfig.isTrackingEnabled() }

/**
 * Starts the custom events' device logging before the event manager: it records the device only
 * when [consentStore] allows tracking.
 */
@Suppress("UNUSED_PARAMETER")
fun AdSdk.deviceLogger(context: Context, consentStore: Lazy<Boolean>) {
    Logger2.debug("AdapterCompanion: ", "Device logger: tracking " + if (consentStore.value) "allowed" else "off")
}
