package admon.data

import ad.model.AdUnitData
import ads.mediation2.AdServices
import ads.mediation2.AdmonMediation
import ads.mediation2.SessionCap
import app.feature.FeatureConfigHolder
import app.download.CoroutineLauncher
import app.download.Logger2
import app.historical.HistoricalClient
import app.admon2.MultiMediationTracker
import app.feature2.ScreenTransitionAds
import app.forceclose2.ForceCloseController
import app.inactivity.AdsOnInactivityFeature
import kotlinx.serialization.json.contentOrNull
import com.renlarix.sdk.b
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * The admon features' intake: game events (puzzle clear, purchase, pause, resume) and ad events
 * (request, shown, hidden, click, impression) go to the historical client ([dbHelper]), each on
 * the IO scope with its own error log (com.renlarix.sdk.b's kinds 9 to 17).
 */
class FeatureController {

    @JvmField
    val dbHelper: HistoricalClient = HistoricalClient()

    /** Guards the features' state while it is saved. */
    @JvmField
    val scope: Mutex = Mutex()

    val bannerSurfacingController = BannerSurfacingController()

    val adSurfacing = AdSurfacing()

    val rewardedSurfacingController = RewardedSurfacingController()

    /** Ads on inactivity; its state map is what [onPause] saves. */
    val inactivityController = AdsOnInactivityFeature()

    /** Screen transition ads (the "sta" feature), off until its runtime turns it on. */
    val screenTransitionAds = ScreenTransitionAds()

    /** The force close X button of full-screen ads; [onAdHidden] resets it. */
    @JvmField
    val forceCloseController = ForceCloseController()

    /** The force close X button's state, where the MAX listener asks whether a force close is on. */
    val forceCloseState = ForceCloseState()

    inner class ForceCloseState {
        /** A force close is on once the timer is reached on a granted, unclicked ad. */
        val isClosing: Boolean
            get() = forceCloseController.run { onForceCloseTimerReached && isGrantApproved && !isAdClicked }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(body: Any, errorKind: Int) {
        CoroutineLauncher.run(body as suspend CoroutineScope.() -> Unit, b(errorKind))
    }

    /** Start-up: the historical client opens its store. */
    suspend fun initialize() {
        Logger2.debug("Feature:", "FeatureController: initialize")
        dbHelper.initialize()
    }

    fun onAdRequest(adUnitId: String) = launch(ReportTextAction(this, adUnitId, null), 12)

    fun onAdShown(adUnitId: String) = launch(ReportTextSecondAction(this, adUnitId, null), 10)

    fun onAdHidden(adUnit: AdUnitData) {
        launch(ReportTextThirdAction(this, adUnit.name, null), 17)
        launch(ForceCloseOnAdHidden(this, adUnit, null), 17)
    }

    fun onAdClicked(adUnit: AdUnitData, adUnitHash: Int) = launch(ShowEventAction(this, adUnit, adUnitHash, null), 14)

    fun onImpressionReceived(adUnit: AdUnitData, adUnitHash: Int, x: Double, y: Double) =
        launch(ReportMetricsAction(this, adUnit, adUnitHash, x, y, null), 9)

    /** {"puzzleType": ..., "puzzleTime": ...} */
    fun onPuzzleClear(data: JsonObject) {
        CoroutineLauncher.run({ PuzzleClearJob(this@FeatureController, data).run() }, b(15))
    }

    /** {"purchaseAmount": ..., "isSubscription": ..., "isTrial": ...}; a missing amount records 0. */
    fun onPurchase(data: JsonObject) {
        val price = data["purchaseAmount"]?.jsonPrimitive?.doubleOrNull ?: 0.0
        val isSubscription = data["isSubscription"]?.jsonPrimitive?.booleanOrNull ?: false
        val isTrial = data["isTrial"]?.jsonPrimitive?.booleanOrNull ?: false
        CoroutineLauncher.run({ PurchaseUpdateJob(this@FeatureController, price, isSubscription, isTrial).run() }, b(16))
    }

    /** {"puzzleType": ...}: a cleared puzzle is an ad opportunity the screen transition ads count. */
    suspend fun handleAdPuzzleClear(data: JsonObject) {
        screenTransitionAds.onPuzzleClear(data["puzzleType"]?.jsonPrimitive?.contentOrNull ?: "")
    }

    /** {"toasterClick": ..., "screenClick": ...}: the ads-on-inactivity toaster was dismissed. */
    fun onPopupDismissed(data: JsonObject) = AdsOnInactivityFeature.trackToasterClose(data)

    /** The app goes to the background: the features' state is saved. */
    fun onPause() {
        CoroutineLauncher.run({ SaveFeaturesJob(this@FeatureController).run() }, b(13))
    }

    fun onResume() {
        Logger2.debug("Feature:", "FeatureController: onResume")
    }

    // The features under the names the MAX listener, the bidding controller and the pause save read
    // them by.

    /** The screen transition ads, whose streak the MAX listener counts. */
    val screenTracker: ScreenTransitionAds
        get() = screenTransitionAds

    /** Ads on inactivity, whose state the features save; it records the ad views it is told of. */
    val stateStore = AdEventStore(inactivityController)

    /** The session cap on rewarded backfill, kept by the mediation manager. */
    val backfillCap: SessionCap
        get() = AdmonMediation.getInstance().sessionState.sessionCap

    /** Rewarded mode: while on, VIDEO_2 and RV_BACKFILL are left out; off until its runtime turns it on. */
    val rewardedMode: Lazy<FeatureConfigHolder> = lazy { FeatureConfigHolder(0) }

    /** The app-open switch of the features; off until its runtime turns it on. */
    val appOpenFlag = FeatureConfigHolder(0)

    /** The player's ad-value holder, sent with the session data; empty until a runtime fills it. */
    val userInfo: Lazy<Map<String, String>> = lazyOf(emptyMap())

    /** Full-screen ads starting and ending, which the sound of the game follows. */
    val soundTracker = SoundTracker()

    /** The session's feature events, written out when the app pauses. */
    val sessionTracker = SessionTracker()

    /** The admon event tracker, where the interstitial caching reports the units it destroys. */
    val eventTracker: MultiMediationTracker
        get() = AdServices.tracker

    /** The interstitial features, whose switch lets an updated runtime start the banner surfacing. */
    val interstitialController = InterstitialFeatures()

    /** The rewarded ad's showing flag, which the hide clears before the listener hears of it. */
    val rewarded = RewardedShowing()

    /** A full-screen ad was clicked ([source] 1: the MAX listener): reported as a click. */
    fun onAdStarted(adUnit: AdUnitData, source: Int) = onAdClicked(adUnit, source)

    /** A full-screen ad was displayed: reported as shown. */
    fun onAdImpression(adUnit: AdUnitData) = onAdShown(adUnit.name)

    /** A full-screen ad failed to display: nothing was shown, so only the log keeps it. */
    fun onViewFailed(adUnit: AdUnitData) {
        Logger2.debug("Feature:", "FeatureController: onViewFailed: ${adUnit.name}")
    }

    /** A rewarded ad granted its reward. */
    fun onUserRewarded2() {
        sessionTracker.record("rewarded")
        Logger2.debug("Feature:", "FeatureController: onUserRewarded")
    }
}
