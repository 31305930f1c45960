package app.brivitra

import ads.mediation2.ActivityHolder
import ads.mediation2.AdmonMediation
import app.admon.AdsDart
import app.admon.saveMultiMediationExperiment
import app.ads.config.AdUnitIds
import app.historical.HistoricalClient
import app.historical.AdImpressionRecord
import app.inmobi.AdmobNetwork
import app.inmobi.BidmachineNetwork
import app.inmobi.InMobiAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * DalvaVel's post-bid interstitial from Dart: the user drew group 1 of the admon_dalvavel
 * experiment and the runtime's post-bid string names InMobi, BidMachine and AdMob; the mediation's
 * start builds the session, starts the three networks (stand-ins, or AdMob's), sends each a load at
 * the floor and keeps the best-paying load as the winner. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class PostBidFromDartTest {
    @Test
    fun experimentGroupStartsThePostBidNetworksAndKeepsTheBestLoad() {
        val ads = AdsDart()
        ads.saveMultiMediationExperiment()
        savePostBidExperiment("1")
        givePostBidPlacements()
        ads.launch()
        storeEarlierInterstitialImpressions(ads)
        ads.startMultiMediation()

        val session = AdmonMediation.getInstance().sessionState.dataCache.state as DalvaVelManager
        assertTrue(ads.waitFor(30) { session.winnerKey.isNotEmpty() })
        assertTrue(AdmonMediation.getInstance().sessionState.dataCache.initialized)
        val adapters = session.adNetworks.mapValues { it.value.primaryInstance!!::class }
        assertEquals(mapOf("im" to InMobiAdapter::class, "bd" to BidmachineNetwork::class, "am" to AdmobNetwork::class), adapters)
        // The winner's interstitial stays loaded at the session's revenue; the losers' were destroyed.
        val winner = session.adNetworks[session.winnerKey]!!.primaryInstance!!
        assertTrue(winner.isLoaded(1))
        assertEquals(session.currentRevenue, winner.getPrice(1), 0.0)
        assertTrue(session.currentRevenue > 0.0)
    }
}

/** What Dart saved from the server: the admon_dalvavel group and the runtime's post-bid strings (all countries, no minimum days). */
internal fun savePostBidExperiment(variant: String) {
    val dir = File(RuntimeEnvironment.getApplication().filesDir.parentFile, "app_flutter")
    File(dir, "flutter-37-prod-PSUserExperiment.json").writeText(
        """{"arr":[{"expName":"admon_multi_mediation_v2","chosenVariant":"1"},{"expName":"admon_dalvavel","chosenVariant":"$variant"}]}""")
    // userMinDiff (it_rv) : networks : historic imps : interval s : countries : session-start, request and reload
    // multipliers : init delay : AdMob floor and revenue multipliers : AdMob only : AdMob minimum memory
    val postBid = "0_0:im_bd_am:25:15:-1:1.1:1.0_1.05:0.9_0.95:0:1.0:1.0:0:0"
    File(dir, "flutter-37-prod-PSRuntime.json").writeText(
        """{"admon_multimed_var1":"AM_MX:-1:-1:-1","admon_pb_it_var1":"$postBid","admon_pb_rv_var1":"$postBid"}""")
}

/** The post-bid networks' placements for game 37, which the app ships for no game (AdUnitIds stays empty). */
internal fun givePostBidPlacements() {
    AdUnitIds.unitIdsByPlacement["37_0"] = mapOf(1 to "1001", 3 to "1003")
    AdUnitIds.bidderUnitIds["37_0"] = mapOf(1 to "bd-it", 3 to "bd-rv")
    AdUnitIds.admobUnitIds["37_0"] = mapOf(1 to "am-it", 3 to "am-rv")
}

/** Five interstitial impressions an earlier session stored in the metrics database (post-bid asks for five). */
internal fun storeEarlierInterstitialImpressions(ads: AdsDart) {
    ActivityHolder.getInstance().activity = ads.dart.controller.get()
    val history = HistoricalClient().apply { initialize() }
    runBlocking {
        repeat(5) { history.impl!!.updateImpressionData(AdImpressionRecord(1, 1, 5, 0.002, System.currentTimeMillis(), 0, "AMIT0")) }
    }
}
