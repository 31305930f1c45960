/*
 * Round-trips the historical client's day data through kotlinx JSON. A missing request count must
 * decode as 0, and a stored puzzle clear missing its time must fail to decode.
 */
package app.historical

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The day-level stores that the historical client keeps in settings as JSON between sessions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HistoricalDayDataTest {

    @Test
    fun adUnitRequestCountsSurviveTheSettingsRoundTripAndAMissingCountReadsAsZero() {
        val saved = AdUnitDayData(mapOf("INTERSTITIAL" to DayRequestCount().apply { requestCount = 3 }))
        // Encoded with the same serializer used to read it back.
        val text = Json.encodeToString(AdUnitDayData.serializer(), saved)

        val restored = Json.decodeFromString(AdUnitDayData.serializer(), text)
        assertEquals(3, restored.dayDataMap.getValue("INTERSTITIAL").requestCount)

        // BANNER maps to an empty object, so requestCount comes only from its default.
        val withoutCount = Json.decodeFromString(AdUnitDayData.serializer(), """{"dayDataMap":{"BANNER":{}}}""")
        assertEquals(0, withoutCount.dayDataMap.getValue("BANNER").requestCount)
    }

    /**
     * The decode must throw SerializationException; finishing without one fails the test.
     */
    @Test(expected = SerializationException::class)
    fun aStoredPuzzleClearWithoutItsTimeIsRejected() {
        // The entry has a type and an interstitial flag but no time field.
        Json.decodeFromString(
            ListSerializer(PuzzleClearData.serializer()),
            """[{"puzzleClearType":"daily","isInterstitialShown":true}]"""
        )
    }
}
