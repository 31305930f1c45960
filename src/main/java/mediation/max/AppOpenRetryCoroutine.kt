package mediation.max

import ad.model.AdUnitData
import app.download.Logger2

class AppOpenRetryCoroutine(
    private val adUnit: AdUnitData,
    private val waterfallName: String?,
    private val controller: AppOpenManager
) : suspend () -> Unit {
    /**
     * Loads the failed app-open placement again once the retry delay has passed.
     */
    override suspend fun invoke() {
        Logger2.debug("Mediation: Max:", "MaxAppOpen: retry load ${adUnit.name} after waterfall $waterfallName")
        controller.load(adUnit.name)
    }
}
