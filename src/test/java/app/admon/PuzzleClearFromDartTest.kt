/*
 * Sends a cleared puzzle from Dart through the adsManager channel once the mediation has started,
 * then polls until its type and time appear in the session state. The file suppression opens
 * members this test module cannot normally see.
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

/** adsManager onPuzzleClear: the cleared puzzle's type and time reach the mediation's session data. One launch. */
@RunWith(RobolectricTestRunner::class)
class PuzzleClearFromDartTest {
    @Test
    fun puzzleClearReachesTheMediationSessionData() {
        val dart = DartSide().startMediationFromDart()
        // The payload under "d" is a JSON string nested inside the outer JSON, so its quotes are
        // escaped.
        assertEquals("true", dart.call("adsManager", """{"action":"onPuzzleClear","d":"{\"action\":\"onPuzzleClear\",\"puzzleType\":\"daily\",\"puzzleTime\":95}"}"""))
        val puzzle = (AdmonMediation.getInstance().remoteConfig.target as SessionState).puzzle
        assertTrue(awaitMediation { puzzle.type == "daily" && puzzle.time == 95 })
    }
}
