package app.admon

import `in`.mellavo.cryptogram.DartSide
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The pause on the MAX path: the mediation data the last session saved is read back at the start
 * and written again when the app pauses, with the price ceiling banner's data beside it. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class PauseSavesMaxDataTest {
    @Test
    fun pauseWritesTheMediationDataReadAtTheStartAndThePriceCeilingData() {
        val files = RuntimeEnvironment.getApplication().filesDir
        val mediationData = File(files, "37-MediationData.json")
        mediationData.writeText("""{"attempts":{"remaining":3}}""")
        val dart = DartSide().startMediationFromDart()
        dart.controller.pause()

        // Rewritten whole (every key), with the value read back from the last session's file.
        assertTrue(awaitMediation { mediationData.readText().contains("lastRuntimeLoadTime") })
        assertTrue(mediationData.readText(), mediationData.readText().contains("\"attempts\":{\"remaining\":3}"))
        assertTrue(awaitMediation { File(files, "37-max_pcb.json").exists() })
    }
}
