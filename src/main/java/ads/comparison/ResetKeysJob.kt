package ads.comparison

import sdk.AdSdk
import app.ads.placement.AdPlacementGate
import mediation.max3.MaxController

class ResetKeysJob(
    private val keys: Array<String>,
    private val state: AdPlacementGate,

) {
    suspend fun run() {
        (AdSdk.getInstance().bridge.primary!!.controller as MaxController).showFirstAvailable(keys)
        // The gate is cleared only after showFirstAvailable returns.
        state.ready = false
    }
}
