package tech.jalvalor.core_sdk.core

import android.app.Activity
import android.content.Context
import androidx.datastore.preferences.core.edit
import app.ads8.AdManager
import examples.MaxCustomNetworkHost
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/** The in-house SDK's settings store, which every start of the SDK reads its ad units and stats from. */
private val Context.crackleSettings by SdkDataRepository.dataStoreDelegate

/**
 * The in-house SDK's saved settings round trip: an ad unit's request and win counts, kept in memory
 * while the app runs, are stored when the app leaves the screen and read back by the next start.
 */
@RunWith(RobolectricTestRunner::class)
class SavedStatsTest {
    private val events: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    /** Runs the main looper until [done], for at most 10 s. */
    private fun await(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun started(activity: Activity): Boolean {
        events.clear()
        CrackleSdk.initialize(activity) { events += "sdk started" }
        return await { "sdk started" in events }
    }

    @Test
    fun anAdUnitsCountsAreStoredWhenTheAppLeavesTheScreenAndReadByTheNextStart() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = screen.get()
        val host = MaxCustomNetworkHost("tech.jalvalor.mediation.max.CrackleMediationAdapter", activity)
        host.initialize()
        assertTrue(host.events.toString(), host.await("onCompletion INITIALIZED_SUCCESS crackle"))
        AdManager.config = AdManager.config.copy(enabled = true, entries = listOf(
            AdRequestInfo(adFormat = CrackleAdFormat.AO.label, adUnitId = "crackle-ao", ssp3Id = "/1/ao", sspIds = listOf("3"), cacheLimit = 0),
        ))
        runBlocking {
            activity.crackleSettings.edit {
                it[SdkDataRepository.adUnitsKey] = SdkDataRepository.jsonParser.encodeToString(SdkConfig.serializer(), AdManager.config)
            }
        }
        val ad = CrackleAppOpenAd(activity, "crackle-ao")
        assertTrue(started(activity))
        ad.setListener(object : CrackleAdListener {
            override fun onAdLoaded(price: Double) { events += "loaded" }
            override fun onAdFailedToLoad(adsError: AdsError) { events += "failed $adsError" }
            override fun onAdDisplayed() {}
            override fun onAdFailedToShow(adsError: AdsError) {}
            override fun onAdClicked() {}
            override fun onAdDismissed() {}
        })
        ad.sendBidPrice(2.5)
        ad.loadAd()
        assertTrue(events.toString(), await { "loaded" in events })
        ad.sendWinNotice()

        // The app leaves the screen: the SDK stores the counts.
        screen.pause().stop()
        val stored = await {
            runBlocking { activity.crackleSettings.data.first()[SdkDataRepository.userInfoKey] }?.contains("crackle-ao") == true
        }
        assertTrue(stored)
        // The next process starts with nothing in memory; its start reads the counts back.
        AdManager.userData = UserData()
        assertTrue(started(activity))
        val unit = AdManager.userData.adUnits.single { it.adUnitId == "crackle-ao" }
        assertEquals(listOf(1L, 1L), listOf(unit.requests, unit.winCount))
    }
}
