/*
 * Tests the SDK's rewarded interstitial, app-open ad and banner views under Robolectric. started()
 * brings the SDK up through the MAX mediation host, puts four ad units into AdManager.config and
 * writes the same config to the settings store, because each start of the SDK reads its units from
 * there. A test then builds an ad, awaits the SDK start that the ad triggers, and drives it. A
 * shared listener appends each callback to `events`, which await() polls while it runs the main
 * looper. Per-unit counts are read from AdManager.userData.
 */
package tech.jalvalor.core_sdk.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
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
import org.robolectric.shadows.ShadowLooper
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdError2
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.SdkConfig
import tech.jalvalor.core_sdk.core.SdkDataRepository
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import java.util.Collections
import java.util.concurrent.TimeUnit

/** The in-house SDK's settings store, which every start of the SDK reads its ad units from again. */
private val Context.crackleSettings by SdkDataRepository.dataStoreDelegate

/** The in-house SDK's own ads as an app uses them, on stored settings naming the Ad Manager SSP ("3"). */
@RunWith(RobolectricTestRunner::class)
class CrackleAdsTest {
    /**
     * Callbacks may come from other threads. Iterating a synchronized list still needs its lock,
     * so await() takes it.
     */
    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())

    /**
     * One object serves both full-screen ads and banner views. Failure events carry the error
     * text, so a failed load shows up in assertion messages.
     */
    private val listener = object : CrackleAdListener, CrackleAdViewAdListener {
        override fun onAdLoaded(price: Double) { events += "loaded" }
        override fun onAdFailedToLoad(adsError: AdsError) { events += "failed $adsError" }
        override fun onAdDisplayed() { events += "displayed" }
        override fun onAdFailedToShow(adsError: AdsError) { events += "showFailed $adsError" }
        override fun onAdClicked() {}
        override fun onAdDismissed() { events += "dismissed" }
    }

    /** The SDK started through the MAX adapter, as CrackleMediationAdapterTest does, with one ad unit per format; the activity's window has focus, as on a device (a relative banner refreshes only on screen). */
    private fun started(): Activity {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()
        val host = MaxCustomNetworkHost("tech.jalvalor.mediation.max.CrackleMediationAdapter", activity)
        host.initialize()
        // The adapter must report successful initialization before the config is changed and
        // stored.
        assertTrue(host.events.toString(), host.await("onCompletion INITIALIZED_SUCCESS crackle"))
        // copy keeps the rest of the config. Both banners refresh every second, so
        // reloadedAfterRefresh only needs to advance the clock by one second.
        AdManager.config = AdManager.config.copy(enabled = true, entries = listOf(
            AdRequestInfo(adFormat = CrackleAdFormat.RI.label, adUnitId = "crackle-ri", ssp3Id = "/1/ri", sspIds = listOf("3")),
            AdRequestInfo(adFormat = CrackleAdFormat.AO.label, adUnitId = "crackle-ao", ssp3Id = "/1/ao", sspIds = listOf("3"), cacheLimit = 0),
            AdRequestInfo(adFormat = CrackleAdFormat.Banner().label, adUnitId = "crackle-ban", ssp3Id = "/1/ban", sspIds = listOf("3"), refreshSeconds = 1),
            AdRequestInfo(adFormat = CrackleAdFormat.Banner().label, adUnitId = "crackle-rel", ssp3Id = "/1/rel", sspIds = listOf("3"), refreshSeconds = 1),
        ))
        // runBlocking waits until the edit is written, so the next SDK start reads these units.
        runBlocking {
            activity.crackleSettings.edit {
                it[SdkDataRepository.adUnitsKey] = SdkDataRepository.jsonParser.encodeToString(SdkConfig.serializer(), AdManager.config)
            }
        }
        return activity
    }

    /** Runs the main looper until [event] came, for at most 10 s. */
    private fun await(event: String): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            // Matching by prefix lets "failed" or "rewarded" match events that carry details after
            // the word.
            if (synchronized(events) { events.any { it.startsWith(event) } }) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Each ad's constructor starts the SDK again, which reads the stored user data back: one more start, awaited. */
    private fun sdkStarted(activity: Activity) {
        CrackleSdk.initialize(activity) { events += "sdk started" }
        assertTrue(events.toString(), await("sdk started"))
        // Clearing means the later assertions see only the ad's own events, as the exact list at
        // the floor check needs.
        events.clear()
    }

    /**
     * Null until the SDK keeps counts for the unit, as with the rejected bid below.
     */
    private fun unit(id: String) = AdManager.userData.adUnits.find { it.adUnitId == id }

    @Test
    fun loadsAndShowsARewardedInterstitialWithItsReward() {
        val activity = started()
        val ad = CrackleRewardedInterstitialAd(activity, "crackle-ri")
        ad.setListener(listener)
        ad.setRewardedListener { events += "rewarded ${it.amount}" }
        ad.loadAd()
        assertTrue(events.toString(), await("loaded"))
        assertTrue(ad.isReady())
        ad.showAd(activity)
        // Each await scans the whole list, so the reward and the dismissal may arrive in either
        // order.
        assertTrue(events.toString(), await("rewarded") && await("dismissed"))
    }

    @Test
    fun aBidAtTheFloorHasNoFillAndTheNoticesAreCounted() {
        val activity = started()
        val ad = CrackleAppOpenAd(activity, "crackle-ao")
        sdkStarted(activity)
        ad.setListener(listener)
        // With sfp at 1.0, a bid of exactly 1.0 gets no fill.
        ad.sfp(1.0)
        ad.sendBidPrice(1.0)
        ad.loadAd()
        // Checked without awaiting, so the no-fill failure is reported before loadAd returns.
        assertEquals(listOf("failed ${AdError2.noFill}"), events.toList())
        assertEquals(null, unit("crackle-ao"))
        ad.sendBidPrice(2.5)
        ad.loadAd()
        assertTrue(events.toString(), await("loaded"))
        ad.sendWinNotice()
        ad.sendLossNotice(3.0)
        val stats = unit("crackle-ao")!!
        // One request, not two: the rejected bid at 1.0 was not counted. The win and the loss
        // notices add one each.
        assertEquals(listOf(1L, 1L, 1L), listOf(stats.requests, stats.winCount, stats.lossCount))
        // The loss revenue is the price passed to sendLossNotice.
        assertEquals(3.0, stats.lossRevenue, 0.0)
        // The test expects the loaded ad in the cache even though the unit's cacheLimit is 0.
        assertEquals(1, AdManager.cacheAd.size)
    }

    @Test
    fun aBannerRefreshLoadsAgain() {
        val activity = started()
        val view = CrackleAdView(activity)
        sdkStarted(activity)
        view.setAdUnit("crackle-ban")
        view.setAdSizes(AdSize.BANNER)
        view.setListener(listener)
        view.sendBidPrice(0.5)
        view.loadAd()
        assertTrue(events.toString(), await("loaded"))
        assertTrue(reloadedAfterRefresh("crackle-ban"))
    }

    @Test
    fun aBannerInAColumnIsLaidOutWithItsAd() {
        val activity = started()
        val view = CrackleAdView(activity)
        sdkStarted(activity)
        val column = LinearLayout(activity)
        column.orientation = LinearLayout.VERTICAL
        column.addView(view)
        view.setAdUnit("crackle-ban")
        view.setAdSizes(AdSize.BANNER)
        view.setListener(listener)
        view.sendBidPrice(0.5)
        view.loadAd()
        assertTrue(events.toString(), await("loaded"))
        // The column measures and lays out the banner that now shows its ad.
        column.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        column.layout(0, 0, 1080, 1920)
        // After measure and layout, the banner holds exactly one child, the view of its ad.
        assertEquals(1, view.childCount)
    }

    @Test
    fun aRelativeBannerOnScreenRefreshesAndLoadsAgain() {
        val activity = started()
        val view = CrackleRelativeAdView(activity)
        sdkStarted(activity)
        // Setting it as the content view attaches it to the focused window, where it counts as on
        // screen.
        activity.setContentView(view)
        view.setAdUnit("crackle-rel")
        view.setAdSizes(AdSize.BANNER)
        view.setListener(listener)
        view.sendBidPrice(0.5)
        view.loadAd()
        assertTrue(events.toString(), await("loaded"))
        assertTrue(reloadedAfterRefresh("crackle-rel"))
    }

    /** Lets the unit's refresh time pass and waits for the second request the refresh makes. */
    private fun reloadedAfterRefresh(unitId: String): Boolean {
        // This moves the main looper's clock forward by the units' one-second refresh so the timer
        // fires. The loop below then waits up to 10 s of real time for the second request.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val end = System.currentTimeMillis() + 10_000
        while (unit(unitId)!!.requests < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // Exactly two requests: a missing refresh fails here, and so does an extra request made in
        // the same pass.
        return unit(unitId)!!.requests == 2L
    }
}
