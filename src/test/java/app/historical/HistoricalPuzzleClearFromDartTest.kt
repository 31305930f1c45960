/*
 * Stores a cleared puzzle by two routes. One is a Dart adsManager call after the mediation starts,
 * which stores it after the call returns. The other is a PuzzleClearJob run directly on an
 * initialized FeatureController, which stores it before the job ends. Both read the rows back with
 * getPuzzleClearDetailsLastNDays as a (count, clear time) pair over the whole time range.
 */
package app.historical

import admon.data.FeatureController
import admon.data.PuzzleClearJob
import ads.mediation2.ActivityHolder
import ads.mediation2.AdServices
import android.app.Activity
import app.admon.startMediationFromDart
import app.admon.waitUntil
import `in`.mellavo.cryptogram.DartSide
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** adsManager onPuzzleClear: the cleared puzzle's type and time go into the historical stats' database. One launch. */
@RunWith(RobolectricTestRunner::class)
class HistoricalPuzzleClearFromDartTest {
    @Test
    fun puzzleClearIsStoredForTheDay() {
        val dart = DartSide().startMediationFromDart()
        val client = AdServices.historicalClient
        assertTrue(client.isEnabled)
        // The inner d value is itself JSON in a string, hence the escaped quotes. The call's
        // "true" comes back before the row is stored.
        assertEquals("true", dart.call("adsManager", """{"action":"onPuzzleClear","d":"{\"action\":\"onPuzzleClear\",\"puzzleType\":\"daily\",\"puzzleTime\":95}"}"""))
        // (count, clear time) of the stored days for puzzle type "daily".
        val stored = { runBlocking { client.impl!!.getPuzzleClearDetailsLastNDays(0L, Long.MAX_VALUE, "daily") } }
        // Polls for up to 5 s, because storing happens after the call has returned.
        assertTrue(waitUntil(5) { stored() == Pair(1L, 95L) })
        // A type with no stored clears reads as (0, 0).
        assertEquals(Pair(0L, 0L), runBlocking { client.impl!!.getPuzzleClearDetailsLastNDays(0L, Long.MAX_VALUE, "main") })
    }

    @Test
    fun puzzleClearJobEndsOnceTheClearIsStored() {
        // FeatureController's initialization needs an activity in ActivityHolder.
        ActivityHolder.getInstance().activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val features = FeatureController()
        runBlocking { features.initialize() }
        assertTrue(features.dbHelper.isEnabled)
        val data = buildJsonObject { put("puzzleType", "daily"); put("puzzleTime", 95) }
        // run() suspends until the job is done, so the read below needs no polling.
        runBlocking { PuzzleClearJob(features, data).run() }
        // Stored by the time the job has ended, with no wait.
        assertEquals(Pair(1L, 95L), runBlocking { features.dbHelper.impl!!.getPuzzleClearDetailsLastNDays(0L, Long.MAX_VALUE, "daily") })
    }
}
