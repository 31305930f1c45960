/*
 * Shows a screen transition ad for the given keys through the primary MAX controller, then marks
 * the placement gate not ready.
 */
package ads.comparison

import sdk.AdSdk
import ads.mediation2.mediationManager
import app.ads.placement.AdPlacementGate
import mediation.max3.MaxController

class ResetKeysJob(
    private val keys: Array<String>,
    private val state: AdPlacementGate,

) {
    suspend fun run() {
        (AdSdk.getInstance().mediationManager.maxWrapper!!.primary as MaxController).showScreenTransitionAd(keys)
        // The gate is cleared only after showScreenTransitionAd returns.
        state.ready = false
    }
}
