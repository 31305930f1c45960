package app.admon

import ads.mediation2.AdmonMediation
import app.remoteconfig.SessionState
import `in`.mellavo.cryptogram.DartSide
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The mediation's start-up from Dart: the application data saved by the last start is read back,
 * this start counts as the next session of the same calendar day, and the launch is tracked as
 * hard_launch with its game_return. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class SessionOfDayFromDartTest {
    @Test
    fun savedApplicationDataCountsTheSessionOfTheDayAndTheLaunchIsTracked() {
        // Installed three days ago; the last start, on this same day 3, was the 4th of the day.
        val install = System.currentTimeMillis() - 3 * 86_400_000L
        File(RuntimeEnvironment.getApplication().filesDir, "37-applicationData.json")
            .writeText("""{"calendarDay":3,"sessionNumOfTheDay":4}""")
        val dart = DartSide()
        dart.launch()
        dart.call("dartChannelInitialized", "{}")
        dart.call("adsManager", """{"action":"updateSessionInfo","d":"{\"hasConsent\":true,\"installTimestamp\":$install}"}""")
        assertTrue(waitUntil(20) { AdmonMediation.getInstance().initialized })

        val session = AdmonMediation.getInstance().remoteConfig.target as SessionState
        assertEquals(3, session.calendarDay)
        assertEquals(5, session.sessionNumOfDay)
        assertFalse(session.isCapped)
        // Tracked as ad_tracking_max: the hard launch with its session of the day, and the return
        // to the game with no exit recorded.
        val tracked = ShadowLog.getLogs().mapNotNull { it.msg }.filter { it.startsWith("track event: [ad_tracking_max") }
        assertTrue(tracked.toString(), "track event: [ad_tracking_max, , hard_launch, false, , , 5, , ]" in tracked)
        assertTrue(tracked.toString(), "track event: [ad_tracking_max, , game_return, , -1, hard_launch, , , ]" in tracked)
    }
}
