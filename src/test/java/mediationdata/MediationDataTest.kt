/*
 * Round-trips MediationData through toJson and load, then loads a damaged object to check that a
 * wrong-typed value or a missing key leaves the loaded field unchanged.
 */
package mediationdata

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediationDataTest {

    @Test
    fun savedDataComesBackAndBadEntriesKeepWhatWasThere() {
        val saved = MediationData().apply {
            userVariant.interstitial = 2
            adapters.rewardedAdapters.add("AppLovin")
            attempts.remaining = 3
            appOpen.minimizeReason = "ad_click"
            lastRuntimeLoadTime = 1_700_000_000L
        }
        val loaded = MediationData()
        // The JSON text is parsed again, so load receives a fresh JsonObject rather than the saved
        // instance's own tree.
        loaded.load(Json.parseToJsonElement(saved.toJson().toString()).jsonObject)
        // Comparing the whole toJson output covers every serialized field, including those left at
        // their defaults.
        assertEquals(saved.toJson(), loaded.toJson())

        // A damaged file: a wrong type or a missing key leaves the loaded values as they were.
        loaded.load(Json.parseToJsonElement("""{"userVariant":{"interstitial":"x"},"attempts":{}}""").jsonObject)
        // The string "x" cannot be read as an int, so the 2 loaded earlier stays.
        assertEquals(2, loaded.userVariant.interstitial)
        assertEquals(3, loaded.attempts.remaining)
    }
}
