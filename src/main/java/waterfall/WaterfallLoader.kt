package waterfall

import ad.model.AdUnitData
import ads.mediation2.mediationManager
import app.download.Logger2
import interstitial.MaxMultipleInterstitials
import mediation.max3.MaxController
import sdk.AdSdk

/**
 * MAX load mode 2 (waterfall): the unit's own request goes out through its format's MAX controller,
 * which walks the unit's network waterfall in priority order. Banners refresh themselves and are
 * not loaded here; nothing is loaded before MAX has started.
 */
object WaterfallLoader {

    /** The running MAX controller, or null before MAX has started. */
    fun maxController(): MaxController? = AdSdk.getInstance().mediationManager.maxWrapper?.maxController

    fun load(adUnit: AdUnitData) {
        val controller = maxController() ?: return
        Logger2.debug("Mediation: Max:", "WaterfallLoader: load - ${adUnit.name}")
        when (adUnit.mediationAdType) {
            1 -> (controller.interstitialController.tertiary as? MaxMultipleInterstitials)?.makeRequest(adUnit.name)
            3 -> controller.rewardedController.reloadRewardedVideo(adUnit.name)
            4 -> controller.appOpenController.load(adUnit.name)
        }
    }
}
