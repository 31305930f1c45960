package app.admon

import ads.mediation2.AdmonMediation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * MainActivity's pause and resume on the multi-mediation path: the pause holds the decision maker,
 * the resume (AppResumeAction) takes it up again. App-open ads are switched off by the app's
 * settings (isAppOpenEnabled), so the resume shows none. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class AppOpenOnResumeTest {
    @Test
    fun resumeTakesTheMediationUpAgainAndShowsNoAppOpenAd() {
        val ads = AdsDart()
        ads.saveMultiMediationExperiment()
        ads.launch()
        ads.startMultiMediation()
        val mediation = AdmonMediation.getInstance().sessionState
        val decisionMaker = mediation.controller!!

        ads.dart.controller.pause()
        assertTrue(ads.waitFor(10) { decisionMaker.isPaused && !mediation.isActive })
        ads.dart.controller.resume()
        assertTrue(ads.waitFor(10) { !decisionMaker.isPaused && mediation.isActive })
        assertEquals(emptyList<String>(), ads.mediationActions())
    }
}
