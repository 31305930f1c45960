package tracking

import `in`.mellavo.cryptogram.DartSide
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The tracking upload as the running app starts it: Dart's session info starts the SDK, the
 * tracking start finds the events an earlier session kept and posts them to the tracking server
 * (no network here, so the post fails on the placeholder host). One launch of the app.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingUploadTest {
    private val dart = DartSide()

    @Test
    fun keptEventsArePostedToTheTrackingServerOnceTheSdkStarts() {
        val app = RuntimeEnvironment.getApplication()
        // What earlier sessions left: Dart's experiments (the tracking infrastructure on) and one queued event.
        File(app.filesDir.parentFile, "app_flutter").apply { mkdirs() }
            .resolve("flutter-37-prod-PSUserExperiment.json")
            .writeText("""{"arr":[{"expName":"admon_tracking_infra","chosenVariant":"1"}]}""")
        File(app.filesDir, "tracking_data.bin").writeText(
            """{"pendingTracking":[{"trackingEvent":{"k":"level_done","p":"","c":"","o":"","f":"","g":"","s":"","b":"7",""" +
                """"cc":1700000000,"rid":"","t":0},"trackId":1}],"trackingIndex":1}"""
        )
        ShadowLog.clear()
        dart.launch()
        dart.call("dartChannelInitialized", "{}")
        dart.call("adsManager", """{"action":"initAds"}""")
        dart.call("adsManager", """{"action":"updateSessionInfo","d":"{\"hasConsent\":true,\"trackingId\":\"t42\",\"installTimestamp\":1700000000000}"}""")

        var failed = false
        for (i in 0 until 300) {
            failed = ShadowLog.getLogs().any { it.msg?.contains("Insecure request failed") == true && it.msg.contains("track.analytics.example") }
            if (failed) break
            Thread.sleep(100)
        }
        assertTrue(ShadowLog.getLogs().any { it.msg?.contains("Tracking: TrackingSyncManager: Starting sync. Pending count:") == true })
        assertTrue(failed)
    }
}
