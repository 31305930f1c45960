package tech.jalvalor.mediation.max

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.datastore.preferences.core.edit
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.FreqCapHelper
import examples.MaxCustomNetworkHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.EventBatch
import tech.jalvalor.core_sdk.core.EventGroup
import tech.jalvalor.core_sdk.core.LongTriple
import tech.jalvalor.core_sdk.core.MetricsRecord
import tech.jalvalor.core_sdk.core.RenderSettings
import tech.jalvalor.core_sdk.core.SspMetricsRecord
import tech.jalvalor.core_sdk.core.SdkConfig
import tech.jalvalor.core_sdk.core.SdkDataRepository

/** The in-house SDK's settings store, which every start of the SDK reads its ad units from again. */
private val Context.crackleSettings by SdkDataRepository.dataStoreDelegate

/** The in-house SDK's waterfall through the Mintegral ("5") and Fyber ("6") SSPs, from the MAX host. */
@RunWith(RobolectricTestRunner::class)
class CrackleSspWaterfallTest {
    /** MAX's custom parameters of the ad source: country and floor in cents. */
    private val custom = Bundle().apply {
        putString("country", "US")
        putString("fp", "150")
    }

    /** The in-house SDK started with stored settings holding [entry], as the server would send it. */
    private fun started(entry: AdRequestInfo, stats: EventBatch = EventBatch()): MaxCustomNetworkHost {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = MaxCustomNetworkHost("tech.jalvalor.mediation.max.CrackleMediationAdapter", activity)
        host.initialize()
        assertTrue(host.events.toString(), host.await("onCompletion INITIALIZED_SUCCESS crackle"))
        // The tests share the SDK's statics: an earlier test's cached ad would answer any unit of its format.
        synchronized(AdManager.cacheAd) { AdManager.cacheAd.clear() }
        AdStatsRecorder.data = stats
        AdManager.config = AdManager.config.copy(enabled = true, token = "3,5,6", entries = listOf(entry))
        runBlocking {
            host.activity.crackleSettings.edit {
                it[SdkDataRepository.adUnitsKey] = SdkDataRepository.jsonParser.encodeToString(SdkConfig.serializer(), AdManager.config)
                it[SdkDataRepository.sdkDataKey] = SdkDataRepository.jsonParser.encodeToString(EventBatch.serializer(), stats)
            }
        }
        return host
    }

    @Test
    fun loadsAndShowsARewardedAdThroughMintegral() {
        val host = started(AdRequestInfo(adFormat = CrackleAdFormat.Rewarded.label, adUnitId = "crackle-mb", ssp5Id = "mb-placement~mb-unit", sspIds = listOf("5")))
        host.rewarded("crackle-mb", custom, true)
        assertTrue(host.events.toString(), host.await("onRewardedAdHidden"))
    }

    /** Fyber's frequency-cap setting (10 loads in 10 minutes, never reached here): the SDK notes each load it asks Fyber for. */
    private val fyberCap = listOf(RenderSettings("6", priority = 10, limit = 600))

    /** Whether the SDK asked [ssp] for an ad of the unit [unit] (a load noted for its frequency cap). */
    private fun asked(unit: String, ssp: String) = FreqCapHelper.sspAdLoadFreqCapMap.containsKey("$unit-$ssp")

    /** Fyber's real SDK is asked for the spot; offline it has no ad, and MAX hears the failure. */
    @Test
    fun asksFyberForAnInterstitial() {
        val host = started(AdRequestInfo(adFormat = CrackleAdFormat.Interstitial.label, adUnitId = "crackle-fy", ssp6Id = "fyber-spot", ai = 1000, renderSettings = fyberCap, sspIds = listOf("6")))
        host.interstitial("crackle-fy", custom, true)
        assertTrue(host.events.toString(), host.await("onInterstitialAdLoadFailed"))
        assertTrue(asked("crackle-fy", "6"))
    }

    /**
     * Two SSPs in one entry: the one with fewer than 5 recorded requests (Fyber, "6") is asked first;
     * offline it fails and the waterfall falls back to the next one (Ad Manager, "3"), whose ad shows.
     */
    @Test
    fun asksTheLessTriedSspFirstAndFallsBackToTheNext() {
        val today = EventGroup(AdManager.currentDateString(), listOf(MetricsRecord("crackle-rule", samples = listOf(SspMetricsRecord("3", third = LongTriple(5, 0, 0))))))
        val host = started(AdRequestInfo(adFormat = CrackleAdFormat.Interstitial.label, adUnitId = "crackle-rule", ssp3Id = "/1/int",
            ssp6Id = "fyber-spot", ai = 1000, renderSettings = fyberCap, sspIds = listOf("3", "6")), EventBatch(items = listOf(today), name = "1.0.2"))
        host.interstitial("crackle-rule", custom, true)
        assertTrue(host.events.toString(), host.await("onInterstitialAdHidden"))
        assertTrue(asked("crackle-rule", "6"))
    }

    /** Fyber's price check: its weight (100) times its one spot is below the MAX floor in cents (150), so only Ad Manager is asked. */
    @Test
    fun skipsAnSspWhoseWeightIsBelowTheFloor() {
        val host = started(AdRequestInfo(adFormat = CrackleAdFormat.Interstitial.label, adUnitId = "crackle-price", ssp3Id = "/1/int",
            ssp6Id = "fyber-spot", ai = 100, renderSettings = fyberCap, sspIds = listOf("3", "6")))
        host.interstitial("crackle-price", custom, true)
        assertTrue(host.events.toString(), host.await("onInterstitialAdHidden"))
        assertFalse(asked("crackle-price", "6"))
    }
}
