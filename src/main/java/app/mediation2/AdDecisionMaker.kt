package app.mediation2

import ad.model.AdUnitData
import ad.model.AdUnitIt
import ad.model.AdUnitRv
import ads.mediation.BannerMediator
import ads.mediation.InterstitialFloorManager
import ads.mediation.MediationManager
import ads.mediation.PendingAdLoader
import ads.rewarded.RewardedController
import app.ads.max.MaxAdsController
import app.ads3.AdLocks
import app.ads3.AdmobAds
import app.ads3.AdsInitCallback
import app.download.AdInitializer
import app.mediation3.AdBridge
import ads.SdkBridge
import ads.admob.events.InterstitialHolder
import ads.rewarded2.RewardedAdHolder
import app.admon2.MultiMediationTracker
import app.banner.BannerController
import app.banner.BannerRetryAction
import ad.model.BannerAdUnit
import app.mediation.admob.AdmobBannerModel
import app.download.CoroutineLauncher
import app.download.Logger2
import app.interstitial.InterstitialController
import app.ads.MediationErrorHandler
import mediation.max.AppOpenManager
import ads.mediation2.services
import ads.admob.events.InitialRequestSender
import ads.admob.events.RequestSender
import interstitial.preload.InterstitialPreloader
import interstitial.preload.onAdClosed
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import ads.mediation.DalvaVelController
import ads.mediation2.ActivityHolder
import ads.rewarded3.MaxRewardedController
import app.aps.AdTask
import max.controllers.MaxAdControllers
import ads.max.banner.MaxBannerModel
import sdk.AdSdk

private const val TAG = "MultiMediation:"

/**
 * The multi-mediation model: the ad units of every format (banner, interstitial, rewarded, each
 * kept by its own manager), the format controllers, the MAX and AdMob bridges, which mediations are
 * started, and the show request waiting for a load. Formats are 1 interstitial, 2 banner, 3
 * rewarded; mediations (an ad unit's priority) are 1 MAX, 3 dalvaVel and 5 AdMob.
 */
class AdDecisionMaker {

    /** The show asked for while its unit was not loaded yet; a load of that unit turns into a show. */
    class ShowRequest {
        var enabled = false
        var adUnitName = ""
        val adUnitId: String get() = adUnitName
        val shownAdUnit: String get() = adUnitName
    }

    @Volatile
    var consentGranted = false

    @Volatile
    var delayedInitStarted = false

    var adsDisabled = false

    /** Set while the app is paused; requests made meanwhile wait for the resume. */
    @Volatile
    var isPaused = false

    private val showRequest = ShowRequest()

    /** Mediations whose SDK has finished starting, and those asked to start. */
    private val readyMediations = HashSet<Int>()
    private val startedMediations = HashSet<Int>()

    private val bannerMediator = BannerMediator(this)
    private val interstitialFloorManager = InterstitialFloorManager(this)
    private val rewardedFloorManager = MediationManager(this)

    @get:JvmName("interstitialController")
    val interstitialController = InterstitialController(this)
    private val bannerController = BannerController(this)
    private val rewardedController = RewardedController(this)

    internal val maxAds: MaxAdsController by lazy(ServiceFactory(this, 0) as () -> MaxAdsController)
    val admobAds: AdmobAds by lazy(ServiceFactory(this, 1) as () -> AdmobAds)

    /** The model's feature configs; the banner ceil and floor feature is the banner controller's cache holder. */
    class Config(val appOpenManager: AppOpenManager)

    private val config = Config(bannerController.cacheHolder)

    fun getConfig(): Config = config

    fun getBannerController(): BannerController = bannerController

    fun getInterstitialController(): InterstitialController = interstitialController

    fun getRewardedController(): RewardedController = rewardedController

    fun getBannerMediator(): BannerMediator = bannerMediator

    fun getInterstitialManager(): InterstitialFloorManager = interstitialFloorManager

    fun getRewardedManager(): MediationManager = rewardedFloorManager

    /** The audio ad models, which cache their queued units once a mediation is ready. */
    private val audioAdModel = PendingAdLoader(0)
    private val audioAdSkippableModel = PendingAdLoader(1)

    /** The preloaders restarted when a mediation's SDK is ready (AudioPreloader). */
    fun bannerPreloader(): BannerMediator = bannerMediator
    fun interstitialPreloader(): InterstitialFloorManager = interstitialFloorManager
    fun rewardedPreloader(): MediationManager = rewardedFloorManager
    fun audioAdPreloader(): PendingAdLoader = audioAdModel
    fun audioAdSkippablePreloader(): PendingAdLoader = audioAdSkippableModel

    /** The show request waiting for a load; several callers read it under their own name. */
    fun currentRequest(): ShowRequest = showRequest

    // ---- ad units ----

    private fun allAdUnits(): List<AdUnitData> =
        interstitialFloorManager.adUnits.values + rewardedFloorManager.adUnits.values + bannerMediator.adUnits.values

    /**
     * The unit registered under [name] in any format, else the one whose ad unit id it is (the
     * managers keep their units by name and by ad unit id; the post-bid callbacks ask by the
     * internal ad unit id, "pb_it_adUnit" or "pb_rv_adUnit"), or null.
     */
    fun getAdUnit(name: String?): AdUnitData? {
        if (name == null) return null
        return interstitialFloorManager.adUnits[name] ?: rewardedFloorManager.adUnits[name]
            ?: bannerMediator.adUnits[name] ?: findAdUnitById(name)
    }

    fun findAdUnit(name: String?): AdUnitData? = getAdUnit(name)

    /** By name first, then by the network's ad unit id. */
    fun getAdUnitData(key: String?): AdUnitData? = getAdUnit(key) ?: findAdUnitById(key)

    fun findAdUnitById(adUnitId: String?): AdUnitData? = allAdUnits().firstOrNull { it.adUnitId == adUnitId }

    /** "name:revenue per mille" of every unit of a game placement; MultiMediationTracker keeps the loaded ones. */
    fun getAdUnitIds(placement: Int): Array<String> =
        allAdUnits().filter { it.gamePlacement == placement }.map { "${it.name}:${it.getRevenueMillis()}" }.toTypedArray()

    /** The names of a game placement's units joined with "#", empty when it has none. */
    fun getPlacementAdUnits(placement: Int): String =
        allAdUnits().filter { it.gamePlacement == placement }.joinToString("#") { it.name }

    private fun loadedUnits(format: Int): List<AdUnitData> =
        allAdUnits().filter { it.mediationAdType == format && it.isLoaded }

    /** The loaded ads, where DalvaVel's price buckets count them (numLoadedAds). */
    fun bucketStore(): LoadedAds = LoadedAds()

    inner class LoadedAds {
        fun buckets(): List<AdUnitData> = allAdUnits().filter { it.isLoaded }
    }

    /** The highest revenue (per impression) among the loaded units of a format, 0.0 when none is loaded. */
    fun getMaxRevenue(format: Int): Double = loadedUnits(format).maxOfOrNull { it.getRevenue() } ?: 0.0

    /** The name of the loaded unit with the highest revenue for a format, empty when none is loaded. */
    fun getDecisionKey(format: Int): String = loadedUnits(format).maxByOrNull { it.getRevenue() }?.name ?: ""

    /** A unit's revenue per mille for the request tracking, "0.0" for an unknown unit. */
    fun getDecisionValue(format: Int, adUnitKey: String): String =
        getAdUnitData(adUnitKey)?.takeIf { it.mediationAdType == format }?.getRevenueMillis()?.toString() ?: "0.0"

    /** The highest loaded revenue per mille of a mediation's units for a tracked format. */
    fun getDalvaVelValue(priority: Int, format: Any?): String =
        (allAdUnits().filter { it.priority == priority && it.isLoaded && it.trackAdType == format.toString() }
            .maxOfOrNull { it.getRevenueMillis() } ?: 0.0).toString()

    /** The key a unit is tracked under: its placement and name. */
    fun formatAdUnitKey(placement: Any?, adUnitName: String): String = "$placement#$adUnitName"

    /** The position of a placement's loaded units, counted from 0, or -1 with none loaded. */
    fun getUnitIndex(placement: Any?): Int =
        allAdUnits().filter { it.gamePlacement.toString() == placement.toString() }.indexOfFirst { it.isLoaded }

    // ---- mediations ----

    fun isInitialized(mediationId: Int): Boolean = synchronized(readyMediations) { mediationId in readyMediations }

    fun isMediationReady(mediationId: Int): Boolean = isInitialized(mediationId)

    /** Asks a mediation to start once; its SDK answers through [notifyInitialized]. */
    fun initializeMediation(mediationId: Int) {
        val first = synchronized(startedMediations) { startedMediations.add(mediationId) }
        if (first) Logger2.debug(TAG, "initializing mediation $mediationId")
        // AdMob's SDK is started here; its answer makes the mediation ready.
        if (first && mediationId == 5) {
            (AdmobAds.instance ?: AdLocks().also { AdmobAds.instance = it }).initialize(object : AdsInitCallback {
                override fun onInitialized() = notifyInitialized(5)
            })
        }
        // MAX's SDK is started by its multi-mediation controller; CallbackDispatcher's onSdkInitialized (kind 6) answers notifyInitialized(1).
        if (first && mediationId == 1) maxAds.sdkInitializer.initialize(DalvaVelController(this), "")
    }

    /** MAX's full-screen ads by unit name; the rewarded ones are requested with their floor by AdTask kind 3 on the UI thread. */
    private val maxFullScreen: MaxAdControllers by lazy { MaxAdControllers(maxAds) }

    private fun maxRewarded(name: String) =
        maxFullScreen.rewardedControllers.getOrPut(name) { MaxRewardedController(maxFullScreen, maxAds, name) }

    /** MAX's banner models by unit name, in the MAX bridge's map, where the banner controller's hide finds them. */
    @Suppress("UNCHECKED_CAST")
    private fun maxBanner(name: String) = (maxAds.rewardedAdManager.tertiary as LinkedHashMap<String, MaxBannerModel>)
        .getOrPut(name) { MaxBannerModel(maxAds.rewardedAdManager, maxAds, name) }

    /** AdMob's full-screen holders by unit name: interstitials in delegate, rewarded in extra. */
    private val admobFullScreen: SdkBridge by lazy { admobAds.secondaryHelper ?: SdkBridge(admobAds).also { admobAds.secondaryHelper = it } }

    @Suppress("UNCHECKED_CAST")
    private fun admobInterstitial(name: String) =
        (admobFullScreen.delegate as LinkedHashMap<String, InterstitialHolder>).getOrPut(name) { InterstitialHolder(admobFullScreen, name) }

    @Suppress("UNCHECKED_CAST")
    private fun admobRewarded(name: String) =
        (admobFullScreen.extra as LinkedHashMap<String, RewardedAdHolder>).getOrPut(name) { RewardedAdHolder(admobFullScreen, name) }

    /** AdMob's interstitial preloaders by unit name; they report through the AdMob bridge (getHelper). */
    private val admobPreloaders = HashMap<String, InterstitialPreloader>()

    private fun admobPreloader(name: String) =
        synchronized(admobPreloaders) { admobPreloaders.getOrPut(name) { InterstitialPreloader(admobAds.getHelper(), name) } }

    /** An AdMob interstitial unit that its preloader loads (AdmobAds.isPreloadUnit). */
    private fun isAdmobPreloadUnit(adUnit: AdUnitData) =
        adUnit.mediationAdType == 1 && AdInitializer.mediationIndex(adUnit.name) == 5 && AdmobAds.isPreloadUnit(adUnit.name)

    /** The first request goes out as InitialRequestSender sends it, later ones with their reason (RequestSender). */
    private fun admobPreload(name: String, reason: String) {
        val preloader = Ref.ObjectRef<InterstitialPreloader>().apply { element = admobPreloader(name) }
        CoroutineLauncher.launchIo({
            if (reason == "initial_request") InitialRequestSender(preloader.element).send() else RequestSender(preloader, reason).send()
        }, MediationErrorHandler(24))
    }

    /** AdMob's banner models by unit name, in the AdMob bridge's extra, where the banner controller's hide finds them. */
    @Suppress("UNCHECKED_CAST")
    private fun admobBanner(name: String) =
        (admobAds.getHelper().extra as LinkedHashMap<String, AdmobBannerModel>).getOrPut(name) { AdmobBannerModel(admobAds.getHelper(), name) }

    /** The type name under which the game hears of a shown unit's display. */
    private fun shownType(adUnit: AdUnitData): String = when (adUnit.gamePlacement) {
        2 -> "BANNER"
        3 -> "REWARDED"
        5 -> "MID_INTERSTITIAL"
        else -> "INTERSTITIAL"
    }

    fun beginInit(mediationId: Int) = initializeMediation(mediationId)

    /** A mediation's state for the network summary: "1" once its SDK is ready, else "0". */
    fun describe(mediationId: Int): String = if (isInitialized(mediationId)) "1" else "0"

    /** A mediation is ready: units waiting for it are loaded by every preloader. */
    fun notifyInitialized(mediationId: Int) {
        synchronized(readyMediations) { readyMediations.add(mediationId) }
        Logger2.debug(TAG, "mediation $mediationId initialized")
        CoroutineLauncher.launchIo({ AudioPreloader(this@AdDecisionMaker, mediationId).invoke(this) }, MediationErrorHandler(24))
    }

    fun onDalvaVelInitialized() = notifyInitialized(3)

    /** Starts the controllers 30 seconds on, unless a consent grant starts them first. */
    fun initialize() {
        CoroutineLauncher.launchIo({ DelayedInitCoroutine(this@AdDecisionMaker).run() }, MediationErrorHandler(24))
    }

    /** The banner caching feature; a pause turns it off. */
    fun cacheCleaner(): AppOpenManager = config.appOpenManager

    /** A unit's status for the destroy tracking: the status and its details, joined with "@". */
    fun describeStatus(status: Int, details: String?): String = "$status@${details ?: ""}"

    /** The unit of a format (1 interstitial, 3 rewarded) under [key] is swapped for [unit]. */
    fun replaceAdUnit(format: Int, key: String, unit: AdUnitData?) {
        if (format == 1 && unit is AdUnitIt) interstitialFloorManager.putAdUnit(key, unit)
        if (format == 3 && unit is AdUnitRv) rewardedFloorManager.adUnitsByName[key] = unit
    }

    /** Consent answered: a grant starts the controllers at once instead of after the delay. */
    fun handleConsent() {
        if (consentGranted && !delayedInitStarted) {
            delayedInitStarted = true
            CoroutineLauncher.launchIo({ ControllerInitializer(this@AdDecisionMaker).run() }, MediationErrorHandler(24))
        }
    }

    // ---- requests and shows ----

    /** Floors are set: the unit's request goes to its mediation. */
    fun commitFloors(adUnitName: String, reason: String) = requestAd(adUnitName, reason)

    fun loadAdUnit(adUnitName: String, reason: String) = requestAd(adUnitName, reason)

    fun requestAd(adUnitName: String, reason: String) {
        val adUnit = getAdUnit(adUnitName) ?: return
        // AdMob's preload interstitial units are requested, floored and tracked by their preloader.
        if (isAdmobPreloadUnit(adUnit)) return admobPreload(adUnit.name, reason)
        adUnit.setRequestTimeStamp()
        adUnit.incrementRequestCount()
        adUnit.onAdRequest(reason)
        adUnit.loadInProgress = true
        tracker()?.trackRequestWithReason(adUnit, reason)
        // AdMob's full-screen units load through their holders (InterstitialHolder.showAd posts the load).
        if (AdInitializer.mediationIndex(adUnit.name) == 5) when (adUnit.mediationAdType) {
            1 -> admobInterstitial(adUnit.name).showAd(adUnit)
            2 -> admobBanner(adUnit.name).showAd(adUnit)
            3 -> admobRewarded(adUnit.name).loadAd(adUnit)
        }
        // MAX's banner and rewarded units load through their models, which put the unit's ceiling and floor on the MAX ad.
        if (AdInitializer.mediationIndex(adUnit.name) == 1) when (adUnit.mediationAdType) {
            2 -> maxBanner(adUnit.name).loadAd(adUnit)
            3 -> ActivityHolder.getInstance().activity?.runOnUiThread(AdTask(3, maxRewarded(adUnit.name), adUnit))
        }
    }

    /** Shows a loaded unit of a format; an unloaded one is remembered so its load shows it. */
    fun showAd(format: Int, adUnitName: String?): Boolean {
        val adUnit = getAdUnit(adUnitName) ?: return false
        if (adUnit.mediationAdType != format) return false
        if (!adUnit.isLoaded) {
            showRequest.enabled = true
            showRequest.adUnitName = adUnit.name
            return false
        }
        showRequest.enabled = false
        adUnit.setViewTimeStamp()
        adUnit.incrementViewCount()
        tracker()?.trackViewRequest(adUnit)
        if (format == 2 && AdInitializer.mediationIndex(adUnit.name) == 1) return maxBanner(adUnit.name).showBanner(false)
        if (format == 3 && AdInitializer.mediationIndex(adUnit.name) == 1) return maxRewarded(adUnit.name).also { rewardedController.rewardEarned = false }.showAd()
        if (AdInitializer.mediationIndex(adUnit.name) != 5) return true
        if (format == 2) return admobAds.getHelper().showAd(adUnit)
        rewardedController.rewardEarned = false
        if (format == 1 && AdmobAds.isPreloadUnit(adUnit.name)) return admobPreloader(adUnit.name).showAd()
        return if (format == 3) admobRewarded(adUnit.name).showAd() else admobInterstitial(adUnit.name).tryShow()
    }

    /** The loaded unit with the highest revenue for a game placement, or null. */
    private fun bestLoadedUnit(placement: Int): AdUnitData? =
        allAdUnits().filter { it.gamePlacement == placement && it.isLoaded }.maxByOrNull { it.getRevenue() }

    /** Whether a unit of the game placement is loaded. */
    fun isAdAvailable(placement: Int): Boolean = bestLoadedUnit(placement) != null

    /**
     * Shows an ad of a game placement through AdAvailabilityChecker, which asks the placement's
     * controller (its show order). The caller, Dart's channel on the main thread, waits for the
     * result at most 2 s (DelayedServiceFetch), then takes false; the show itself only posts its UI
     * work to the main thread, so nothing here waits for the main looper.
     */
    fun showAd(placement: Int): Boolean {
        val shown = CompletableDeferred<Boolean>()
        CoroutineLauncher.launchIo({ AdAvailabilityChecker(placement, this@AdDecisionMaker, shown)(this) }, MediationErrorHandler(24))
        return runBlocking { DelayedServiceFetch(shown)(this) } ?: false
    }

    /** The mid-puzzle placement's show: AdMob's default units first, then the interstitial controller's loaded units. */
    private val midPuzzleAds: DalvaVelController by lazy { DalvaVelController(this) }

    fun midPuzzleAds(): DalvaVelController = midPuzzleAds

    val isReady: Boolean
        get() = isAdAvailable(1) || isAdAvailable(3)

    // ---- the mediations' answers (1 MAX, 5 AdMob) ----

    fun updateAdNetworkInfo(adUnitName: String, networkName: String?, placement: String?, creativeId: String?, adSourceId: String?) {
        val adUnit = getAdUnit(adUnitName) ?: return
        adUnit.adNetworkName = networkName ?: ""
        adUnit.creativeId = creativeId ?: ""
        adUnit.adSourceId = adSourceId ?: placement ?: ""
    }

    /**
     * A unit loaded, at [newCPM] per impression: AdLoadedHandler keeps it as the unit's revenue, marks it loaded,
     * tells Dart and the post-bid, and shows the banner the game is waiting for.
     */
    fun onAdLoaded(adUnitName: String, networkLoad: Int, newCPM: Double) {
        CoroutineLauncher.launchIo({ AdLoadedHandler(networkLoad, adUnitName, newCPM, this@AdDecisionMaker).invoke(this) }, MediationErrorHandler(24))
    }

    fun onAdLoadFailed(networkLoad: Int, adUnitName: String, reason: String?) {
        val adUnit = getAdUnit(adUnitName)
        Logger2.debug(TAG, "load failed $adUnitName on $networkLoad: $reason")
        adUnit?.loadInProgress = false
        adUnit?.setLoaded(false)
        adUnit?.incrementRetryCount()
        tracker()?.trackLoadFail(adUnit, reason ?: "", adUnit?.cpmFloor ?: "")
        // A banner unit is asked for again after 2^retries seconds, at most 64 (the interstitial controller's back-off).
        if (adUnit is BannerAdUnit) {
            val delaySeconds = Math.pow(2.0, minOf(6, adUnit.retryCount).toDouble())
            CoroutineLauncher.launchIo({ BannerRetryAction(delaySeconds, bannerController, adUnitName)() }, MediationErrorHandler(24))
        }
    }

    fun onAdImpression(adUnitName: String, networkLoad: Int, revenue: Double) {
        val adUnit = getAdUnit(adUnitName) ?: return
        Logger2.debug(TAG, "impression $adUnitName on $networkLoad, revenue $revenue")
        tracker()?.trackView(adUnit, revenue, System.currentTimeMillis())
        AdBridge.onAdDisplayedByType(shownType(adUnit))
    }

    fun onAdClicked(networkLoad: Int, adUnitName: String) {
        val adUnit = getAdUnit(adUnitName) ?: return
        Logger2.debug(TAG, "clicked $adUnitName on $networkLoad")
        adUnit.clickCount++
        tracker()?.trackClick(adUnit)
    }

    /**
     * A shown ad is used up: the unit is no longer loaded (before AdHiddenHandler tells Dart the
     * availability), and AdHiddenHandler does the rest of the close (tracking, the reward, Dart's
     * messages, the reload).
     */
    fun onAdClosed(adUnitName: String) {
        val adUnit = getAdUnit(adUnitName) ?: return
        adUnit.setLoaded(false)
        CoroutineLauncher.launchIo({ AdHiddenHandler(this@AdDecisionMaker, adUnitName).invoke(this) }, MediationErrorHandler(24))
        // A preload unit's close goes on to its preloader, as its failed display does: it decides the reload.
        if (isAdmobPreloadUnit(adUnit)) CoroutineLauncher.launchIo({ admobPreloader(adUnit.name).onAdClosed(adUnit.name) }, MediationErrorHandler(24))
    }

    /** Whether a full-screen ad (formats 1, 3, 4) is up; AdHiddenHandler clears it on the close, and nothing in this build sets it. */
    @Volatile
    var state = false

    /** The units whose close does not reload them with "view": AdMob's preload interstitial units, whose preloader decides it. */
    fun adUnitFilter(): AdUnitFilter = AdUnitFilter()

    inner class AdUnitFilter {
        fun isExcluded(adUnitName: String): Boolean = getAdUnit(adUnitName)?.let { isAdmobPreloadUnit(it) } ?: false
    }

    /** An app-open unit (game placement 4) closed: the game hears of it as the MAX app-open close tells it. */
    fun onOtherAdHidden() = AdBridge.onAdHiddenByType("APP_OPEN", false)

    fun onAdDisplayFailed(networkLoad: Int, adUnitName: String, reason: String?) {
        val adUnit = getAdUnit(adUnitName) ?: return
        Logger2.debug(TAG, "display failed $adUnitName on $networkLoad: $reason")
        adUnit.setLoaded(false)
        tracker()?.trackViewFail(adUnit, reason ?: "")
    }

    fun onRevenuePaid(
        networkLoad: Int, adUnitName: String, revenue: Double, isRevenueNonEncrypted: Boolean,
        revenueData: String, marketingMetaData: String?, sdkNetworkError: String?,
    ) {
        Logger2.debug(TAG, "revenue paid $adUnitName on $networkLoad: $revenue ($revenueData) $sdkNetworkError")
    }

    /** The reward is earned; the close grants it (AdHiddenHandler, which tracks the grant). */
    fun onUserEarnedReward(adUnitName: String) {
        if (getAdUnit(adUnitName) == null) return
        rewardedController.rewardEarned = true
    }

    private fun tracker(): MultiMediationTracker? = AdSdk.getInstance().services.tracker

    companion object {
        @JvmField
        val lazyInstance: Lazy<AdDecisionMaker> = lazy { AdDecisionMaker() }

        @JvmField
        val logger: Logger2 = Logger2

        @JvmStatic
        fun getInstance(): AdDecisionMaker = lazyInstance.value

        val instance: AdDecisionMaker
            @JvmName("instance") get() = lazyInstance.value
    }
}
