/*
 * Asks through the adsManager channel for the testing popup once the mediation has started, then
 * checks that the newest alert dialog is showing with the title "Mediation Testing".
 */
package app.admon

import `in`.mellavo.cryptogram.DartSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** adsManager showTestingPopup: the mediation testing menu opens over the game. One launch. */
@RunWith(RobolectricTestRunner::class)
class TestingPopupFromDartTest {
    @Test
    fun testingPopupShowsTheMediationTestingMenu() {
        val dart = DartSide().startMediationFromDart()
        assertEquals("true", dart.call("adsManager", """{"action":"showTestingPopup"}"""))
        // Idling first runs any work the call posted to the main thread, so the dialog exists
        // before it is looked up.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog != null && dialog.isShowing)
        assertEquals("Mediation Testing", org.robolectric.Shadows.shadowOf(dialog).title.toString())
    }
}
