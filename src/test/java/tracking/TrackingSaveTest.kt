package tracking

import `in`.mellavo.cryptogram.DartSide
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The tracking file write as the running app does it: with the tracking infrastructure on, the
 * events of the SDK start (the hard launch) are queued and written to tracking_data.bin, the file
 * the next start reads back. One launch of the app.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingSaveTest {
    private val dart = DartSide()

    @Test
    fun eventsOfTheSdkStartAreWrittenToTheTrackingFile() {
        val app = RuntimeEnvironment.getApplication()
        File(app.filesDir.parentFile, "app_flutter").apply { mkdirs() }
            .resolve("flutter-37-prod-PSUserExperiment.json")
            .writeText("""{"arr":[{"expName":"admon_tracking_infra","chosenVariant":"1"}]}""")
        // Tracked before the tracking start, with a ':' in a value: it waits, then is kept whole.
        TrackingManager.instance.track("early_event", "x:y", "c", "", "", "", "")
        dart.launch()
        dart.call("dartChannelInitialized", "{}")
        dart.call("adsManager", """{"action":"initAds"}""")
        dart.call("adsManager", """{"action":"updateSessionInfo","d":"{\"hasConsent\":true,\"installTimestamp\":1700000000000}"}""")

        // Each save rewrites the file, so one read is checked whole.
        val file = File(app.filesDir, "tracking_data.bin")
        var saved = ""
        for (i in 0 until 300) {
            saved = if (file.exists()) file.readText() else ""
            if (saved.contains("\"k\":\"ad_tracking_max\"") && saved.contains("hard_launch") && saved.contains("early_event")) break
            Thread.sleep(100)
        }
        assertTrue(saved, saved.contains("\"k\":\"ad_tracking_max\"") && saved.contains("hard_launch"))
        assertTrue(saved, saved.contains(""""k":"early_event","p":"x-y","c":"c"""))
    }
}
