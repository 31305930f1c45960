package app.historical

import ads.mediation2.AdServices
import app.admon.startMediationFromDart
import app.admon.waitUntil
import `in`.mellavo.cryptogram.DartSide
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** adsManager onPuzzleClear: the cleared puzzle's type and time go into the historical stats' database. One launch. */
@RunWith(RobolectricTestRunner::class)
class HistoricalPuzzleClearFromDartTest {
    @Test
    fun puzzleClearIsStoredForTheDay() {
        val dart = DartSide().startMediationFromDart()
        val client = AdServices.historicalClient
        assertTrue(client.isEnabled)
        assertEquals("true", dart.call("adsManager", """{"action":"onPuzzleClear","d":"{\"action\":\"onPuzzleClear\",\"puzzleType\":\"daily\",\"puzzleTime\":95}"}"""))
        // (count, clear time) of the stored days for puzzle type "daily".
        val stored = { runBlocking { client.impl!!.getPuzzleClearDetailsLastNDays(0L, Long.MAX_VALUE, "daily") } }
        assertTrue(waitUntil(5) { stored() == Pair(1L, 95L) })
        assertEquals(Pair(0L, 0L), runBlocking { client.impl!!.getPuzzleClearDetailsLastNDays(0L, Long.MAX_VALUE, "main") })
    }
}
