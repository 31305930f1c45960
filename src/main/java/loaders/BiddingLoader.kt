package loaders

import ad.model.AdUnitData
import app.download.Logger2
import interstitial.MaxMultipleInterstitials
import waterfall.WaterfallLoader

/**
 * MAX load mode 7 (bidding): every unit of the format that is not loaded nor loading is requested
 * at once, and the format keeps the best-paying one for its show (its controllers pick the highest
 * revenue). Formats with a single unit load as in the waterfall.
 */
object BiddingLoader {

    fun load(adUnit: AdUnitData) {
        val controller = WaterfallLoader.maxController() ?: return
        Logger2.debug("Mediation: Max:", "BiddingLoader: load - ${adUnit.name}")
        when (adUnit.mediationAdType) {
            1 -> (controller.interstitialController.tertiary as? MaxMultipleInterstitials)?.loadAll()
            3 -> for (name in controller.getRewardedVideoPlacementNames()) {
                val unit = controller.getAdUnit(name)
                if (unit != null && !unit.isLoaded && !unit.loadInProgress) controller.rewardedController.reloadRewardedVideo(name)
            }
            else -> WaterfallLoader.load(adUnit)
        }
    }
}
