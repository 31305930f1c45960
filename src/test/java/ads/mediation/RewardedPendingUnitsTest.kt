package ads.mediation

import app.ads2.AdUnitDayDataCompanion
import app.ads2.AdUnitRegistry
import app.mediation2.AdDecisionMaker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A rewarded unit queued for its mediation after that mediation's pending units were loaded. */
@RunWith(RobolectricTestRunner::class)
class RewardedPendingUnitsTest {
    @Test
    fun aUnitQueuedAfterItsMediationsPendingUnitsWereLoadedIsStillLoaded() = runBlocking {
        AdUnitRegistry.instance = AdUnitRegistry()
        AdUnitRegistry.adUnits["AMRV0"] = AdUnitDayDataCompanion(mutableMapOf(), "am-AMRV0")
        val manager = AdDecisionMaker.getInstance().rewardedPreloader()
        // AdMob's pending units are loaded (it became ready) just before AMRV0, checked while it was not, is queued.
        manager.loadPendingAdUnits(5)
        assertTrue(manager.initRewardedAdUnit(0, "AMRV0"))
        assertFalse("AMRV0" in manager.pendingAdUnits)
    }
}
