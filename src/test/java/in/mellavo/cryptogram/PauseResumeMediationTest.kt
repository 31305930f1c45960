package `in`.mellavo.cryptogram

import app.admon.awaitMediation
import app.admon.startMediationFromDart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** MainActivity's pause and resume with the mediation started: the pause and resume times are stored in the mediation's settings. One launch. */
@RunWith(RobolectricTestRunner::class)
class PauseResumeMediationTest {
    @Test
    fun pauseAndResumeStampTheMediationSettings() {
        val dart = DartSide().startMediationFromDart()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("admon", 0)
        dart.controller.pause()
        ShadowLooper.idleMainLooper()
        assertTrue(prefs.getLong("last_app_pause_time", 0L) > 0L)
        dart.controller.resume()
        ShadowLooper.idleMainLooper()
        assertTrue(awaitMediation { prefs.getLong("last_app_resume_time", 0L) >= prefs.getLong("last_app_pause_time", 0L) })
    }
}
