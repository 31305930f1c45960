package tech.jalvalor.mediation.max

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.datastore.preferences.core.edit
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import examples.MaxCustomNetworkHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.RenderSettings
import tech.jalvalor.core_sdk.core.SdkConfig
import tech.jalvalor.core_sdk.core.SdkDataRepository
import java.util.concurrent.TimeUnit

/** The in-house SDK's settings store, which every start of the SDK reads its ad units from again. */
private val Context.crackleSettings by SdkDataRepository.dataStoreDelegate

/** The SSP's load cap and the SDK's per-SSP statistics, on interstitials from the MAX host through Ad Manager ("3"). */
@RunWith(RobolectricTestRunner::class)
class CrackleSspCapAndStatsTest {
    /** MAX's custom parameters of the ad source: country and floor in cents. */
    private val custom = Bundle().apply {
        putString("country", "US")
        putString("fp", "150")
    }

    /** The SDK started with stored settings holding [entry] (no ads cached ahead), and one interstitial of it loaded and shown. */
    private fun shownOnce(entry: AdRequestInfo): MaxCustomNetworkHost {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = MaxCustomNetworkHost("tech.jalvalor.mediation.max.CrackleMediationAdapter", activity)
        host.initialize()
        assertTrue(host.events.toString(), host.await("onCompletion INITIALIZED_SUCCESS crackle"))
        synchronized(AdManager.cacheAd) { AdManager.cacheAd.clear() }
        AdManager.config = AdManager.config.copy(enabled = true, entries = listOf(entry.copy(cacheLimit = 0)))
        runBlocking {
            activity.crackleSettings.edit {
                it[SdkDataRepository.adUnitsKey] = SdkDataRepository.jsonParser.encodeToString(SdkConfig.serializer(), AdManager.config)
            }
        }
        host.interstitial(entry.adUnitId, custom, true)
        assertTrue(host.events.toString(), host.await("onInterstitialAdHidden"))
        return host
    }

    /** The SSP's load cap (one load in 10 minutes): after its first ad, Ad Manager is not asked again and the load fails. */
    @Test
    fun anSspAtItsLoadCapIsNotAskedAgain() {
        val host = shownOnce(AdRequestInfo(adFormat = CrackleAdFormat.Interstitial.label, adUnitId = "crackle-sspcap", ssp3Id = "/1/int",
            sspIds = listOf("3"), renderSettings = listOf(RenderSettings("3", priority = 1, limit = 600))))
        host.events.clear()
        host.interstitial("crackle-sspcap", custom, false)
        // The SDK looks for an SSP again every 200 ms of the device's clock (on its worker thread), 20 times, before it gives up.
        repeat(30) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        assertTrue(host.events.toString(), host.await("onInterstitialAdLoadFailed"))
    }

    /** Today's record of the unit counts the ad's impression for the SSP that served it. */
    @Test
    fun aShownAdIsCountedForItsSsp() {
        shownOnce(AdRequestInfo(adFormat = CrackleAdFormat.Interstitial.label, adUnitId = "crackle-stats", ssp3Id = "/1/int", sspIds = listOf("3")))
        // The stats are written on the recorder's own thread, in the order they were recorded.
        AdStatsRecorder.executor.submit {}.get()
        val record = AdStatsRecorder.data.items.first { it.label == AdManager.currentDateString() }.items.first { it.label == "crackle-stats" }
        val ssp = record.samples.first { it.title == "3" }
        assertEquals(1L, ssp.third.third)
    }
}
