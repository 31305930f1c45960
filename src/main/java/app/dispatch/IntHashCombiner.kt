package app.dispatch

import app.ads2.AdUnitRegistry
import listeners.RewardListeners
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * Small helpers of the ad code: attaching a reward-video listener to a Mintegral handler, and
 * loading the shared ad unit registry before an ad unit id is read from it.
 */
object IntHashCombiner {

    /** Attaches [adListener] and [rewardListener] to the handler (see [RewardListeners.attach]). */
    @JvmStatic
    fun combine(handler: Any, adListener: CrackleAdListener, rewardListener: CrackleUserRewardListener) =
        RewardListeners.attach(handler, adListener, rewardListener)

    /**
     * Creates the shared registry once and fills it from the stored mappings (or the built-in
     * ad units); later calls leave it as it is.
     */
    @JvmStatic
    suspend fun refresh() {
        if (AdUnitRegistry.instance == null) {
            val registry = AdUnitRegistry()
            AdUnitRegistry.instance = registry
            registry.fetchAdUnits()
        }
    }

    @JvmStatic
    suspend fun reset() = refresh()
}
