/*
 * Tests CrackleMediationAdapter through a MAX host with the Ad Manager SSP configured. started()
 * initializes the in-house SDK, sets AdManager.config to one "3" unit per format, and writes that
 * same config to the settings store so that the restart on each load reads the same units back.
 * Each format test loads by unit id with the custom country and floor, and passes once the host
 * has recorded that format's final event. A separate test starts the adapter with no activity and
 * expects one failure status.
 */
package tech.jalvalor.mediation.max

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.datastore.preferences.core.edit
import app.ads8.AdManager
import examples.MaxCustomNetworkHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.SdkConfig
import tech.jalvalor.core_sdk.core.SdkDataRepository

/** The in-house SDK's settings store, which every start of the SDK reads its ad units from again. */
private val Context.crackleSettings by SdkDataRepository.dataStoreDelegate

/**
 * Each test builds its own host and activity through host() or started().
 */
@RunWith(RobolectricTestRunner::class)
class CrackleMediationAdapterTest {
    /**
     * Every call creates a fresh activity, so two hosts never share one.
     */
    private fun host(): MaxCustomNetworkHost {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return MaxCustomNetworkHost("tech.jalvalor.mediation.max.CrackleMediationAdapter", activity)
    }

    /** MAX's custom parameters of the ad source: country and floor in cents. */
    private val custom = Bundle().apply {
        putString("country", "US")
        // The floor is in cents: "150" means 1.50.
        putString("fp", "150")
    }

    /** The in-house SDK started, with stored settings whose ad units name the Ad Manager SSP ("3"): each load starts the SDK again, which reads them back. */
    private fun started(): MaxCustomNetworkHost {
        val host = host()
        host.initialize()
        // The expected event includes "crackle", so success must be reported for this adapter.
        assertTrue(host.events.toString(), host.await("onCompletion INITIALIZED_SUCCESS crackle"))
        // Each of the five formats gets one unit that names only SSP "3", with its own ssp3Id
        // path.
        AdManager.config = AdManager.config.copy(enabled = true, entries = listOf(
            AdRequestInfo(adFormat = CrackleAdFormat.Interstitial.label, adUnitId = "crackle-int", ssp3Id = "/1/int", sspIds = listOf("3")),
            AdRequestInfo(adFormat = CrackleAdFormat.Rewarded.label, adUnitId = "crackle-rwd", ssp3Id = "/1/rwd", sspIds = listOf("3")),
            AdRequestInfo(adFormat = CrackleAdFormat.AO.label, adUnitId = "crackle-ao", ssp3Id = "/1/ao", sspIds = listOf("3")),
            AdRequestInfo(adFormat = CrackleAdFormat.Banner().label, adUnitId = "crackle-ban", ssp3Id = "/1/ban", sspIds = listOf("3")),
            AdRequestInfo(adFormat = CrackleAdFormat.N.label, adUnitId = "crackle-nat", ssp3Id = "/1/nat", sspIds = listOf("3")),
        ))
        // The same config is serialized into the settings store; without it, the SDK's restart on
        // load would not find these units.
        runBlocking {
            host.activity.crackleSettings.edit {
                it[SdkDataRepository.adUnitsKey] = SdkDataRepository.jsonParser.encodeToString(SdkConfig.serializer(), AdManager.config)
            }
        }
        return host
    }

    @Test
    fun initializesThroughTheInHouseSdk() {
        // The test passes if started's init assertion holds.
        started()
    }

    /** MAX may start an adapter with no activity: the adapter's init then fails and says so. */
    @Test
    fun anInitWithoutAnActivityReportsTheFailure() {
        val events = ArrayList<String>()
        // Both arguments are null, so only the completion status is recorded.
        host().adapter.initialize(null, null) { status, _ -> events += status.toString() }
        // Exactly one INITIALIZED_FAILURE status, reported synchronously before initialize
        // returns.
        assertEquals(listOf("INITIALIZED_FAILURE"), events)
    }

    @Test
    fun loadsAndShowsAnInterstitialThroughTheWaterfall() {
        val host = started()
        host.interstitial("crackle-int", custom, true)
        // Hidden is the last event of a load and show, so waiting for it covers the whole path.
        assertTrue(host.events.toString(), host.await("onInterstitialAdHidden"))
    }

    @Test
    fun loadsAndShowsARewardedAdWithItsReward() {
        val host = started()
        host.rewarded("crackle-rwd", custom, true)
        // The reward callback shows that the rewarded ad was both shown and completed.
        assertTrue(host.events.toString(), host.await("onUserRewarded"))
    }

    @Test
    fun loadsAndShowsAnAppOpenAdThroughTheWaterfall() {
        val host = started()
        host.appOpen("crackle-ao", custom, true)
        // As with the interstitial, the test waits for hidden as the last event of the app-open
        // show.
        assertTrue(host.events.toString(), host.await("onAppOpenAdHidden"))
    }

    @Test
    fun loadsABannerThroughTheWaterfall() {
        val host = started()
        host.banner("crackle-ban", custom)
        // Banners only load here; there is no show step.
        assertTrue(host.events.toString(), host.await("onAdViewAdLoaded"))
    }

    @Test
    fun loadsANativeAdThroughTheWaterfall() {
        val host = started()
        host.nativeAd("crackle-nat", custom)
        // Native ads only load; onNativeAdLoaded ends the test.
        assertTrue(host.events.toString(), host.await("onNativeAdLoaded"))
    }
}
