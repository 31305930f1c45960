/*
 * Robolectric tests that drive the external waterfall end to end. start() launches an activity,
 * starts each network's SDK with its adapter's init callback and points all three AdMob callback
 * slots at one recorder. waterfall() then puts a format's controller in the static slot the
 * adapters read and waits until it has loaded a request. Only after that does EventManager load
 * and show for "ECA", and the test compares the ordered callback names in events. Setting a
 * waterfall's placements to null stops it, so a later waterfall in the same test receives the
 * adapters' callbacks.
 */
package ads.mediation.external

import ads.mediation2.ActivityHolder
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.chartboost.sdk.Chartboost
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.unity3d.ads.UnityAds
import com.vungle.ads.VungleAds
import customadapter.AdMobListeners
import events.EventManager
import `in`.mellavo.cryptogram.DartSide
import mediation.adapters.ChartboostStartCallback
import mediation.adapters.InitTask
import mediation.adapters.UnityAdapter
import mediation.adapters.UnityInitListener
import mediation.adapters.VungleInitListener
import net.pubnative.lite.sdk.HyBid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import placement.PlacementInfo
import java.util.Collections

/**
 * The external waterfall (ECA) as the AdMob custom events use it: a format's waterfall loads its
 * placements through the networks' adapters, EventManager serves the loaded request to the custom
 * event and shows it, and the adapter's displayed/closed (and reward) come back through the
 * waterfall to the AdMob callbacks.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalWaterfallTest {
    /**
     * Synchronized because adapters may add callback names from other threads while waitUntil
     * polls the list on the test thread.
     */
    private val events = Collections.synchronizedList(ArrayList<String>())
    private lateinit var activity: Activity

    /** AdMob's side of the custom events: what the waterfall reports to it. */
    private val admob = object : MediationInterstitialAdCallback, MediationRewardedAdCallback, MediationBannerAdCallback {
        override fun reportAdClicked() { events.add("clicked") }
        override fun reportAdImpression() { events.add("impression") }
        override fun onAdOpened() { events.add("opened") }
        override fun onAdClosed() { events.add("closed") }
        override fun onAdFailedToShow(error: AdError) { events.add("showFailed") }
        override fun onAdLeftApplication() {}
        override fun onUserEarnedReward(reward: RewardItem) { events.add("reward ${reward.amount}") }
        override fun onVideoStart() {}
        override fun onVideoComplete() {}
    }

    @Before
    fun start() {
        activity = DartSide().launch()
        // An activity already held from earlier setup is kept, so only the first launch is
        // registered.
        if (ActivityHolder.getInstance().activity == null) ActivityHolder.getInstance().activity = activity
        // The networks' SDKs started with the adapters' init callbacks (stand-ins start at once).
        UnityAds.initialize(activity, "unity-game", false, UnityInitListener())
        Chartboost.startWithAppId(activity, "cb-app", "cb-signature", ChartboostStartCallback())
        VungleAds.init(activity, "vungle-app", VungleInitListener())
        HyBid.initialize("verve-token", activity.application, null)
        InitTask(activity, "bidmachine-source", 0).run()
        InitTask(activity, "inmobi-account", 1).run()
        // One recorder serves the interstitial, rewarded and banner callbacks, so every format's
        // reports land in the same events list in arrival order.
        AdMobListeners.interstitialCallback = admob
        AdMobListeners.rewardedCallback = admob
        AdMobListeners.bannerCallback = admob
    }

    /** The format's waterfall (1 interstitial, 2 banner, 3 rewarded) where the adapters find it, started on [placements]. */
    private fun waterfall(format: Int, vararg placements: PlacementInfo): ExternalWaterfallController {
        val waterfall = ExternalWaterfallController(format)
        // Each format has its own static slot: 1 goes to instance, 2 to backupInstance, and any
        // other value (3 here) to lastInstance. The adapters only reach the waterfall that sits in
        // its slot.
        when (format) {
            1 -> ExternalWaterfallController.instance = waterfall
            2 -> ExternalWaterfallController.backupInstance = waterfall
            else -> ExternalWaterfallController.lastInstance = waterfall
        }
        waterfall.placements = placements.toList()
        waterfall.restartWaterfall(false)
        // Load fails the test if no request arrives within about five seconds (100 rounds of 50
        // ms, plus a final check).
        assertTrue("nothing loaded", waitUntil { waterfall.loadedRequests.isNotEmpty() })
        return waterfall
    }

    /**
     * Each round runs the main looper's queued tasks and then sleeps, so both main-thread posts
     * and background network callbacks can advance. It returns true as soon as the check passes.
     */
    private fun waitUntil(check: () -> Boolean): Boolean {
        repeat(100) {
            if (check()) return true
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        return check()
    }

    @Test
    fun interstitialLoadsThroughTheWaterfallAndShows() {
        val waterfall = waterfall(1, PlacementInfo("unity", "unity-interstitial_2.0"))
        EventManager().loadInterstitialAd("ECA", "admob-unit")
        // currentPlacement names the placement whose loaded request the custom event was served.
        assertEquals("unity-interstitial_2.0", waterfall.currentPlacement)
        EventManager().showInterstitialAd("ECA", "admob-unit")
        // The exact order matters: the impression is reported before opened, and closed comes
        // last.
        assertEquals(listOf("impression", "opened", "closed"), events)
    }

    @Test
    fun rewardedShowsAndRewards() {
        waterfall(3, PlacementInfo("unity", "unity-rewarded_3.0"))
        EventManager().loadRewardedAd("ECA", "admob-unit")
        EventManager().showRewardedAd("ECA", "admob-unit")
        assertEquals(listOf("impression", "opened", "reward 1", "closed"), events)
    }

    @Test
    fun bannerIsServedAndDisplayedOnScreen() {
        waterfall(2, PlacementInfo("unity", "unity-banner_1.0"))
        var served: Any? = null
        // The listener captures whatever view the banner custom event serves. The cast on the next
        // line throws if none was served.
        AdMobListeners.bannerViewListener = { view: Any? -> served = view }
        EventManager().loadAdView("ECA", "admob-unit")
        // The view is attached to the activity's content, a 320×50 slot, and the banner reports
        // its impression only once it is on screen. That is why the check below waits.
        activity.addContentView(served as View, ViewGroup.LayoutParams(320, 50))
        assertTrue(waitUntil { events == listOf("impression") })
    }

    @Test
    fun eachNetworkLoadsAndShowsAnInterstitialAndARewarded() {
        // The networks are tested one after another. Each gets a fresh interstitial waterfall and
        // then a fresh rewarded waterfall in the same run.
        val networks = listOf("admob", "bidmachine", "chartboost", "inmobi", "unity", "verve", "vungle")
        // The app's banner waterfall, whose listener AdMob's rewarded show checks first.
        ExternalWaterfallController.backupInstance = ExternalWaterfallController(2)
        for ((index, network) in networks.withIndex()) {
            // InMobi's placements are numbers.
            val interstitialId = if (network == "inmobi") "17000000000$index" else "$network-interstitial_1.0"
            val rewardedId = if (network == "inmobi") "18000000000$index" else "$network-rewarded_1.0"
            events.clear()
            val interstitial = waterfall(1, PlacementInfo(network, interstitialId))
            EventManager().loadInterstitialAd("ECA", "admob-unit")
            // The network name is the assertion message, so a failure says which network's load
            // went wrong.
            assertEquals(network, interstitialId, interstitial.currentPlacement)
            EventManager().showInterstitialAd("ECA", "admob-unit")
            // Events was cleared just before this load, so the list has to equal exactly this
            // network's three callbacks.
            assertTrue(network + ": " + events, waitUntil { events == listOf("impression", "opened", "closed") })
            // This waterfall stops: the next one gets the adapters' callbacks.
            interstitial.placements = null

            events.clear()
            val rewarded = waterfall(3, PlacementInfo(network, rewardedId))
            EventManager().loadRewardedAd("ECA", "admob-unit")
            assertEquals(network, rewardedId, rewarded.currentPlacement)
            EventManager().showRewardedAd("ECA", "admob-unit")
            // The rewarded show adds "reward 1" between opened and closed, which is the amount of
            // the RewardItem passed to the recorder.
            assertTrue(network + ": " + events, waitUntil { events == listOf("impression", "opened", "reward 1", "closed") })
            rewarded.placements = null
        }
    }

    @Test
    fun eachNetworkLoadsABannerThatIsServed() {
        // The same loop as above, but for banners. It only checks that a View was served and does
        // not wait for callbacks.
        val networks = listOf("admob", "bidmachine", "chartboost", "inmobi", "verve", "vungle")
        for ((index, network) in networks.withIndex()) {
            // Banner ids for inmobi use the "19" prefix, for example "190000000003" at index 3.
            val bannerId = if (network == "inmobi") "19000000000$index" else "$network-banner_1.0"
            val banner = waterfall(2, PlacementInfo(network, bannerId))
            var served: Any? = null
            AdMobListeners.bannerViewListener = { view: Any? -> served = view }
            EventManager().loadAdView("ECA", "admob-unit")
            assertEquals(network, bannerId, banner.currentPlacement)
            assertTrue(network + ": " + served, served is View)
            // This waterfall stops: the next one gets the adapters' callbacks.
            banner.placements = null
        }
    }

    @Test
    fun aPlacementWhoseNetworkFailsPassesToTheNext() {
        // Fyber and ironSource are the real SDKs: offline, Fyber's request fails and ironSource
        // does not start.
        InneractiveAdManager.initialize(activity, "fyber-app")
        val waterfall = waterfall(1, PlacementInfo("fyber", "fyber-spot_5.0"),
            PlacementInfo("ironsource", "is-instance_4.0"), PlacementInfo("unity", "unity-interstitial_1.0"))
        // single() fails the test if the waterfall holds anything other than exactly one loaded
        // request.
        val loaded = waterfall.loadedRequests.single()
        // Fyber's own failure answer, as the waterfall recorded it (request id -1: no pass counted).
        assertTrue(waterfall.requestTracking.toString(), waterfall.requestTracking.containsKey("fyber-spot_5.0::-1"))
        // The first two placements yield nothing, so the third placement, Unity's, is the one that
        // loaded.
        assertEquals("unity-interstitial_1.0", loaded.first?.placementId)
        // The pair's second value is the adapter that made the load, here Unity's.
        assertTrue(loaded.second is UnityAdapter)
    }
}
