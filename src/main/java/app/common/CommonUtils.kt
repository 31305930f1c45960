package app.common

import app.download.AdInitializer
import app.mediation2.AdDecisionMaker

/**
 * The mediator of each ad placement, as the APS bid checks read it: the mediation id (MAX 1,
 * DalvaVel 3, AdMob 5; -1 when none) of the placement's first ad unit in the decision maker.
 */
class CommonUtils private constructor() {

    class BannerSettings(val bannerMediatorId: Int)
    class InterstitialSettings(val interstitialMediatorId: Int)
    class W2eSettings(val w2eMediatorId: Int)

    fun bannerSettings(): BannerSettings = BannerSettings(mediatorOf(2))

    fun interstitialSettings(): InterstitialSettings = InterstitialSettings(mediatorOf(1))

    fun w2eSettings(): W2eSettings = W2eSettings(mediatorOf(3))

    /** Placement 1 interstitial, 2 banner, 3 w2e (rewarded). */
    private fun mediatorOf(placement: Int): Int {
        val first = AdDecisionMaker.getInstance().getAdUnitIds(placement).firstOrNull() ?: return -1
        return AdInitializer.getMediationSource(first)
    }

    companion object {
        private val lazyInstance by lazy { CommonUtils() }

        @JvmStatic
        fun getInstance(): CommonUtils = lazyInstance
    }
}
