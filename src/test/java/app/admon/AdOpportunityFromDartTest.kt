@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.admon

import ads.mediation2.AdmonMediation
import app.feature2.ScreenTransitionAds
import `in`.mellavo.cryptogram.DartSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * adsManager adOpportunity: the opportunity reaches the mediation's action dispatch, which hands it to
 * the screen transition ads; that feature is switched off in this app, so its counters stay. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class AdOpportunityFromDartTest {
    @Test
    fun adOpportunityReachesTheSwitchedOffScreenTransitionAds() {
        val dart = DartSide().startMediationFromDart()
        val sta = AdmonMediation.getInstance().sessionData.screenTransitionAds
        assertFalse(sta.enabled)
        assertEquals("true", dart.call("adsManager", """{"action":"adOpportunity","d":"{\"action\":\"adOpportunity\",\"puzzleType\":\"daily\"}"}"""))
        awaitMediation { false }
        // The dispatch knew the action (no "Invalid action" / parse failure) and the switched-off feature counted nothing.
        assertFalse(ShadowLog.getLogs().any { it.msg?.contains("onAction") == true })
        assertEquals(0, sta.puzzleGap)
        assertEquals(0, sta.streak)
    }

    @Test
    fun anEligibleTransitionEndWhileSwitchedOffOnlyCountsDown() {
        val sta = ScreenTransitionAds()
        sta.transitionCount = 1
        sta.onTransitionEnded(true)
        assertEquals(0, sta.transitionCount)
    }
}
