package mediation.rewarded

import ad.model.AdUnitRv
import app.download.Logger2
import mediation.max2.MaxController

class RewardedRetryCoroutine(
    private val adUnit: AdUnitRv,
    private val waterfallName: String?,
    private val controller: MaxController
) : suspend () -> Unit {
    /**
     * Loads the failed rewarded placement again through the rewarded controller once the retry
     * delay has passed.
     */
    override suspend fun invoke() {
        Logger2.debug("Mediation: Max:", "MaxRewardedVideos: retry load ${adUnit.name} after waterfall $waterfallName")
        controller.loadRewardedVideo(adUnit.name)
    }
}
