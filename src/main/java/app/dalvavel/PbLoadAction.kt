/*
 * Refreshes revenue on both DalvaVelManager instances held by a MultiMediationTracker, doing
 * nothing until the tracker reports initialized.
 */
package app.dalvavel

import app.admon2.MultiMediationTracker
import app.brivitra.DalvaVelManager

class PbLoadAction(private val pbAds: MultiMediationTracker) {

    suspend fun load() {
        if (!pbAds.initialized) return

        val pbInterstitial = pbAds.state as DalvaVelManager
        pbInterstitial.tryRefreshRevenue()

        val pbRewarded = pbAds.secondary as DalvaVelManager
        pbRewarded.tryRefreshRevenue()
    }
}
