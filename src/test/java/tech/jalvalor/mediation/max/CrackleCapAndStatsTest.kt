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
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.SdkConfig
import tech.jalvalor.core_sdk.core.SdkDataRepository

/** The in-house SDK's settings store, which every start of the SDK reads its ad units from again. */
private val Context.crackleSettings by SdkDataRepository.dataStoreDelegate

/** The ad unit's frequency cap and the SDK's per-SSP statistics, on interstitials from the MAX host through Ad Manager ("3"). */
@RunWith(RobolectricTestRunner::class)
class CrackleCapAndStatsTest {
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

    /** One impression in 10 minutes: after the first ad was shown, the next load fails at the cap. */
    @Test
    fun aUnitAtItsImpressionCapLoadsNoMore() {
        val host = shownOnce(AdRequestInfo(adFormat = AdFormat2.Interstitial.label, adUnitId = "crackle-cap", ssp3Id = "/1/int",
            sspIds = listOf("3"), frequencyCap = 1, frequencyWindow = 600))
        host.events.clear()
        host.interstitial("crackle-cap", custom, false)
        assertTrue(host.events.toString(), host.await("onInterstitialAdLoadFailed"))
    }

    /** Today's record of the unit counts the request to the SSP and its impression, which the SSP order reads. */
    @Test
    fun aShownAdIsCountedForItsSsp() {
        shownOnce(AdRequestInfo(adFormat = AdFormat2.Interstitial.label, adUnitId = "crackle-stats", ssp3Id = "/1/int", sspIds = listOf("3")))
        // The stats are written on the recorder's own thread, in the order they were recorded.
        AdStatsRecorder.executor.submit {}.get()
        val record = AdStatsRecorder.data.items.first { it.label == AdManager.currentDateString() }.items.first { it.label == "crackle-stats" }
        val ssp = record.samples.first { it.title == "3" }
        assertEquals(1L, ssp.third.first)
        assertEquals(1L, ssp.third.third)
    }
}
