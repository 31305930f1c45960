/*
 * parseHistorical fills LegacyHistoricalData's stores from an old JSON object, key by key. One bad
 * entry ends the read, and the stores read before it keep their new values. The migrated crash
 * days go into a HistoricalRepository backed by the Admon database, keyed by seconds as in the old
 * file.
 */
package app.historical

import ads.mediation2.ActivityHolder
import admon.data.AdmonDatabase
import android.app.Activity
import app.compare.StateHolder
import app.feature.FeatureConfigHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The old historical file's data, read into the client when it is migrated.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HistoricalMigrationTest {

    /**
     * Parses the text into a JsonObject before it reaches the client.
     */
    private fun parse(client: LegacyHistoricalData, text: String) = client.parseHistorical(Json.parseToJsonElement(text).jsonObject)

    @Test
    fun theOldFileGivesCpmsDayMapsByTimeAndCrashPairs() {
        val client = LegacyHistoricalData()
        // The time key "1700000000" becomes the Long key 1700000000, and each first/second object
        // becomes a Pair.
        parse(
            client,
            """{"bannerCPMs":[0.5,1.25],"timeToCPMnImpsIT":{"1700000000":{"first":2.5,"second":3}},
               "last100PuzzleType":["daily"],"crashesDataPerDauDay":[[3,120]]}"""
        )
        assertEquals(arrayListOf(0.5, 1.25), client.bannerCpms)
        assertEquals(2.5 to 3, client.timeToCpmImpsIt[1700000000L])
        assertEquals(arrayListOf("daily"), client.last100PuzzleTypes)
        // Each inner [count, value] array becomes one Pair, here 3 to 120.
        assertEquals(arrayListOf(3 to 120), client.crashesDataPerDauDay)
        // A key the file lacks leaves that store empty.
        assertTrue(client.rewardedVideoCpms.isEmpty())
    }

    @Test
    fun aBadEntryStopsTheReadAndKeepsWhatWasReadBeforeIt() {
        val client = LegacyHistoricalData()
        // Preset so the test can show that the failed key is left untouched.
        client.audioCpms = arrayListOf(9.0)
        try {
            // bannerCPMs is read successfully; audioCPMs then fails on the text entry "x".
            parse(client, """{"bannerCPMs":[1.0],"audioCPMs":[1.5,"x"]}""")
            // Reaching this line means no exception was thrown, which fails the test.
            throw AssertionError("a text CPM must not be read as a number")
        } catch (e: IllegalArgumentException) {
        }
        // The banner list was replaced by the file's list before the failure.
        assertEquals(arrayListOf(1.0), client.bannerCpms)
        // Still the preset value: the bad entry stopped the read before audioCPMs was assigned.
        assertEquals(arrayListOf(9.0), client.audioCpms)
    }

    @Test
    fun migratedCrashDaysKeepTheirSecondsKeys() {
        val old = LegacyHistoricalData()
        parse(old, """{"crashesDataPerDauDay":[[1700006400,2]]}""")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityHolder.getInstance().activity = activity
        // The database helper is created after ActivityHolder has an activity. The finally block
        // closes it and clears the holder so later tests start clean.
        val driver = AdmonDatabase.createDatabaseHelper()!!
        try {
            val client = HistoricalRepository(StateHolder(driver), FeatureConfigHolder(activity.getSharedPreferences("admon", 0)))
            // The old list is copied into a new ArrayList before migration.
            client.migrateCrashesData(ArrayList(old.crashesDataPerDauDay))
            // Keyed in seconds, as recordCrashToday and updateCrashesData key the crash days.
            assertEquals(listOf(CrashesData(1700006400L, 2)), client.crashes)
        } finally {
            driver.close()
            ActivityHolder.getInstance().activity = null
        }
    }
}
