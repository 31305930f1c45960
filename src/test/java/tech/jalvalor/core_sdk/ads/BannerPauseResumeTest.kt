package tech.jalvalor.core_sdk.ads

import android.app.Activity
import android.content.Context
import androidx.datastore.preferences.core.edit
import app.ads8.ActivityAdViewRegistry
import app.ads8.AdManager
import examples.MaxCustomNetworkHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.SdkConfig
import tech.jalvalor.core_sdk.core.SdkDataRepository
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import java.util.Collections
import java.util.concurrent.TimeUnit

/** The in-house SDK's settings store, which every start of the SDK reads its ad units from again. */
private val Context.crackleSettings by SdkDataRepository.dataStoreDelegate

/** A banner's refresh follows its activity: none while the activity is paused, a new load on resume. */
@RunWith(RobolectricTestRunner::class)
class BannerPauseResumeTest {
    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())

    private fun loads() = synchronized(events) { events.count { it == "loaded" } }

    /** Runs the main looper until [done], for at most [millis]. */
    private fun await(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Starts the mediation host's adapter, then stores [entries] as the ad units that the SDK reads on its start. */
    private fun setAdUnits(vararg entries: AdRequestInfo) {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = MaxCustomNetworkHost("tech.jalvalor.mediation.max.CrackleMediationAdapter", launcher)
        host.initialize()
        assertTrue(host.events.toString(), host.await("onCompletion INITIALIZED_SUCCESS crackle"))
        AdManager.config = AdManager.config.copy(enabled = true, entries = entries.toList())
        runBlocking {
            launcher.crackleSettings.edit {
                it[SdkDataRepository.adUnitsKey] = SdkDataRepository.jsonParser.encodeToString(SdkConfig.serializer(), AdManager.config)
            }
        }
    }

    /** Starts the SDK on [screen], then loads the "crackle-ban" banner there once. */
    private fun startSdkAndLoadBanner(screen: Activity) {
        val view = CrackleAdView(screen)
        CrackleSdk.initialize(screen) { events += "sdk started" }
        assertTrue(await { "sdk started" in events })
        view.setAdUnit("crackle-ban")
        view.setAdSizes(AdSize.BANNER)
        view.setListener(object : CrackleAdViewAdListener {
            override fun onAdLoaded(price: Double) { events += "loaded" }
            override fun onAdFailedToLoad(adsError: AdsError) { events += "failed $adsError" }
            override fun onAdDisplayed() {}
            override fun onAdClicked() {}
        })
        view.sendBidPrice(0.5)
        view.loadAd()
        assertTrue(events.toString(), await { loads() == 1 })
    }

    @Test
    fun aBannerDoesNotRefreshWhileItsActivityIsPausedAndLoadsAgainOnResume() {
        setAdUnits(
            AdRequestInfo(adFormat = CrackleAdFormat.Banner().label, adUnitId = "crackle-ban", ssp3Id = "/1/ban", sspIds = listOf("3"), refreshSeconds = 1)
        )
        // The game's screen, opened once the SDK runs, shows the banner.
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        startSdkAndLoadBanner(screen.get())

        screen.pause()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        await(1_000) { false }
        assertEquals(events.toString(), 1, loads())
        screen.resume()
        assertTrue(events.toString(), await { loads() == 2 })
    }

    @Test
    fun aBannerThatNeverRefreshesDoesNotKeepTheNextBannerFromLoadingOnResume() {
        setAdUnits(
            AdRequestInfo(adFormat = CrackleAdFormat.Banner().label, adUnitId = "crackle-fixed", ssp3Id = "/1/fixed", sspIds = listOf("3")),
            AdRequestInfo(adFormat = CrackleAdFormat.Banner().label, adUnitId = "crackle-ban", ssp3Id = "/1/ban", sspIds = listOf("3"), refreshSeconds = 60)
        )
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val views = listOf("crackle-fixed", "crackle-ban").associateWith { CrackleAdView(screen.get()) }
        CrackleSdk.initialize(screen.get()) { events += "sdk started" }
        assertTrue(await { "sdk started" in events })
        // The banner without refresh is loaded first, so the tracker meets it first on resume.
        for ((unit, view) in views) {
            view.setAdUnit(unit)
            view.setAdSizes(AdSize.BANNER)
            view.setListener(object : CrackleAdViewAdListener {
                override fun onAdLoaded(price: Double) { events += if (unit == "crackle-ban") "loaded" else "fixed loaded" }
                override fun onAdFailedToLoad(adsError: AdsError) { events += "failed $adsError" }
                override fun onAdDisplayed() {}
                override fun onAdClicked() {}
            })
            view.sendBidPrice(0.5)
            view.loadAd()
        }
        assertTrue(events.toString(), await { loads() == 1 && "fixed loaded" in events })

        screen.pause()
        screen.resume()
        assertTrue(events.toString(), await { loads() == 2 })
    }

    @Test
    fun aBannerOfTheScreenShownBeforeTheSdkStartedLoadsAgainOnResume() {
        // As in a fresh process, where the screen is created and resumed before the SDK starts, so
        // its banner is kept in the shared entry.
        ActivityAdViewRegistry.currentKey.set("crackle")
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        setAdUnits(
            AdRequestInfo(adFormat = CrackleAdFormat.Banner().label, adUnitId = "crackle-ban", ssp3Id = "/1/ban", sspIds = listOf("3"), refreshSeconds = 60)
        )
        startSdkAndLoadBanner(screen.get())

        screen.pause()
        screen.resume()
        assertTrue(events.toString(), await { loads() == 2 })
    }
}
