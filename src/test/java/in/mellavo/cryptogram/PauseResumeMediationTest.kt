package `in`.mellavo.cryptogram

import ads.mediation2.AdmonMediation
import app.admon.awaitMediation
import app.admon.startMediationFromDart
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import sdk.AdSdk

/**
 * MainActivity's pause and resume with the mediation started: the pause saves the mediation's data
 * (DataSaveCoroutine: the mediation data the last session saved is read back at the start and
 * written again whole, with the price ceiling banner's data beside it; the saved app-open mode 1
 * tracks the pause as app_minimize) and stamps the pause time, the resume stamps the resume time
 * and takes the mediation up again. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class PauseResumeMediationTest {
    @Test
    fun pauseSavesTheMediationDataAndResumeTakesItUp() {
        val files = RuntimeEnvironment.getApplication().filesDir
        val mediationData = File(files, "37-MediationData.json")
        mediationData.writeText("""{"attempts":{"remaining":3},"appOpen":{"mode":1}}""")
        val dart = DartSide().startMediationFromDart()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("admon", 0)
        val session = AdmonMediation.getInstance().sessionState
        dart.controller.pause()
        ShadowLooper.idleMainLooper()
        assertTrue(prefs.getLong("last_app_pause_time", 0L) > 0L)
        assertTrue(awaitMediation { !session.isActive })
        assertTrue(awaitMediation { File(AdSdk.getInstance().files().rootPath() + "-applicationData.json").exists() })
        assertTrue(awaitMediation { mediationData.readText().contains("lastRuntimeLoadTime") })
        assertTrue(mediationData.readText(), mediationData.readText().contains("\"attempts\":{\"remaining\":3}"))
        assertTrue(awaitMediation { File(files, "37-max_pcb.json").exists() })
        assertTrue(ShadowLog.getLogs().any { it.msg == "track event: [ad_tracking_max, app_open, app_minimize, actual_minimize, , , , , ]" })

        dart.controller.resume()
        ShadowLooper.idleMainLooper()
        assertTrue(awaitMediation { session.isActive })
        assertTrue(prefs.getLong("last_app_resume_time", 0L) >= prefs.getLong("last_app_pause_time", 0L))
    }
}
