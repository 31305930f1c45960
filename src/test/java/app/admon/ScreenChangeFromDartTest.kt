/*
 * Sends a screen change from Dart through the adsManager channel once the mediation has started,
 * then polls until the session state's current screen matches. The file suppression opens members
 * this test module cannot normally see.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.admon

import ads.mediation2.AdmonMediation
import app.remoteconfig.SessionState
import `in`.mellavo.cryptogram.DartSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** adsManager onScreenChange: the game's screen reaches the mediation's session data. One launch. */
@RunWith(RobolectricTestRunner::class)
class ScreenChangeFromDartTest {
    @Test
    fun screenChangeReachesTheMediationSessionData() {
        val dart = DartSide().startMediationFromDart()
        assertEquals("true", dart.call("adsManager", """{"action":"onScreenChange","d":"{\"action\":\"onScreenChange\",\"currScreen\":\"daily\"}"}"""))
        // The poll reads the current screen from this one session object on each try.
        val session = AdmonMediation.getInstance().remoteConfig.target as SessionState
        assertTrue(awaitMediation { session.currScreen == "daily" })
    }
}
