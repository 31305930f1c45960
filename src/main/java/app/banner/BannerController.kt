/*
 * Drives the banner slot. startBanner picks a banner ad unit from the decision maker's banner
 * mediator and asks for it to be shown. hideBanner removes the unit in view on the UI thread and
 * reports the hide. checkAndShow is the cached path: it shows the top-sorted unit and schedules
 * delayed reload and refresh coroutines. currentAdUnit holds the name of the unit in view and is
 * empty when none is shown, and gameShowStatus records whether the game wants a banner; every show
 * checks one or both. initializeAdUnits prepares units one at a time, with waits between them.
 */
package app.banner

import ad.model.AdUnitData
import ad.model.BannerAdUnit
import ads.mediation2.ActivityHolder
import app.admon2.MultiMediationTracker
import app.ads.MediationErrorHandler
import app.ads3.AdmobAds
import app.ads3.AdLocks
import app.download.AdInitializer
import app.download.CoroutineLauncher
import app.download.Logger2 as Logger
import app.mediation.admob.AdmobBannerModel
import app.mediation.admob.BannerRunnable
import app.mediation2.AdDecisionMaker
import app.sort.MultiComparator
import app.util2.CommonUtils
import java.util.Locale
import kotlinx.coroutines.delay
import mediation.max.AppOpenManager
import sdk.AdSdk
import time.WallClock
import ads.mediation2.services
import ads.mediation2.extra
import ads.mediation2.isInitialized

/**
 * decisionMaker supplies the mediator, ad units and adsDisabled flag that this controller reads,
 * though several calls go through CommonUtils.getDecisionMaker() instead of this field.
 */
class BannerController(val decisionMaker: AdDecisionMaker) {

    /**
     * True while the game wants a banner visible; startBanner(true) sets it, hideBanner(true)
     * clears it, and checkAndShow and the refresh timer check it before showing.
     */
    var gameShowStatus = false
    /**
     * Epoch seconds of the latest show attempt in checkAndShow; the refresh timer compares it with
     * the current time, so a newer show makes a pending refresh skip.
     */
    var lastShowTime: Long = 0
    /**
     * Seconds; stays 0 until checkAndShow finds a refresh value other than -1, and then keeps that
     * value across later shows.
     */
    var refreshInterval: Long = 0
    var retryAttempts = 0
    var isRetrying = false
    /**
     * Banner caching configuration. When enabled, startBanner goes through checkAndShow and
     * getAdUnitKeys filters and sorts the keys. items, entries and extras are parallel lists read
     * by position, and lookup maps a bid price to a refresh/reload pair.
     */
    val cacheHolder = AppOpenManager().apply {
        sdk = Manifest().apply {
            items = ArrayList()
            level = 30
            entries = ArrayList()
            extras = ArrayList()
            lookup = LinkedHashMap()
            timing = Measurements().apply {
                count = 2
                starts = ArrayList()
                ends = listOf(0, 1, 2)
                gaps = listOf("4.3_1.5", "4.3_1.5", "4.3_1.5")
                marks = listOf("0_0", "0_0", "0_0")
            }
        }
    }
    /**
     * Name of the unit in view, or empty when none; while it is non-empty, startBanner returns
     * true without showing again.
     */
    var currentAdUnit = ""

    /** Set once ControllerInitializer has started the banner caching; a later start skips it. */
    private var reloadPending = false

    fun getReloadPending(): Boolean = reloadPending

    fun setReloadPending(pending: Boolean) {
        reloadPending = pending
    }

    /** The runtime variant whose banner caching set applies; 0 until one is assigned. */
    private var pendingCount = 0

    fun getPendingCount(): Int = pendingCount

    /** The decision maker this controller shows banners for. */
    fun getModel(): AdDecisionMaker = decisionMaker

    /**
     * Returns true when a banner is already in view or one was just shown, and false when the game
     * does not want a banner or no key could be shown. With shouldUpdateState true it first stamps
     * the mediator's lastUpdateTime in epoch seconds; hideBanner later uses that stamp to compute
     * the time shown.
     */
    fun startBanner(shouldUpdateState: Boolean): Boolean {
        if (shouldUpdateState) {
             CommonUtils.getDecisionMaker().getBannerMediator().lastUpdateTime = WallClock.currentTimeMillis() / 1000
            this.gameShowStatus = true
        }

        if (!gameShowStatus) return false
        if (currentAdUnit.isNotEmpty()) return true

        // The cached path tries only the first sorted key, and also schedules reload and refresh
        // timers.
        if (cacheHolder.enabled) {
            return checkAndShow(null)
        }

        if (currentAdUnit.isEmpty()) {
            val adKeys = getAdUnitKeys()
            if (adKeys.isEmpty()) return false

            Logger.debug("MultiMediation:", "bannerController: sending showCall: $adKeys")
            
            // Try each ad unit until one is shown
            var status = false
            // With caching off, the keys keep the map's order; if every show fails, status ends
            // false and currentAdUnit stays empty.
            for (key in adKeys) {
                status = CommonUtils.getDecisionMaker().showAd(2, key)
                if (status) {
                    currentAdUnit = key
                    AdSdk.getInstance().services.tracker.trackBannerShow(decisionMaker.getAdUnit(currentAdUnit))
                    break
                }
            }
            return status
        }
        return true
    }

    /**
     * Returns true when nothing is in view or a removal was posted, and false when the view was
     * not found, the SDK was not initialized, or the type matched neither branch; in those cases
     * currentAdUnit is kept. shouldUpdateTime true marks a hide requested by the game: it clears
     * gameShowStatus and, on success, updates the counters and sends the hidden event.
     * checkAndShow passes false to swap units without those effects.
     */
    fun hideBanner(shouldUpdateTime: Boolean): Boolean {
        if (shouldUpdateTime) gameShowStatus = false

        Logger.debug("MultiMediation:", "bannerController: hideBanner, adUnitNameInView: $currentAdUnit")
        var bannerClear = false
        if (currentAdUnit.isNotEmpty()) {
            val name = currentAdUnit
            val c = CommonUtils.getDecisionMaker()
            // Type 5 goes through admobAds and type 1 through maxAds; any other type leaves
            // bannerClear false.
            when (AdInitializer.getMediationType(name)) {
                5 -> {
                    val admobAds = c.admobAds
                    // Creates the AdLocks holder on first use so the initialized check below has
                    // an object to read.
                    if (AdmobAds.instance == null) {
                        AdmobAds.instance = AdLocks()
                    }
                    val sdkInitializer = AdmobAds.instance!!
                    if(sdkInitializer.initialized) {
                        Logger.debug("MultiMediation:", "admobAds: hideBanner: $name")
                        val helper = admobAds.getHelper()
                        try {
                            // helper.extra is read as a map from unit name to banner model; a
                            // missing name leaves bannerClear false, and a failed cast is caught
                            // below.
                            val viewModel = (helper.extra as Map<*, *>)[name]
                            if (viewModel != null) {
                                val activity = ActivityHolder.getInstance().activity!!
                                // The removal is posted to the UI thread and runs after this
                                // method returns, so bannerClear means the request was posted.
                                activity.runOnUiThread(BannerRunnable(viewModel as AdmobBannerModel, 1))
                                bannerClear = true
                            }
                        } catch (e: Exception) {
                            Logger.errorWithException("MultiMediation:", "Exception occurred", e)
                        }
                    }
                }
                1 -> {
                    val maxManager = c.maxAds
                    val sdkInitializer = maxManager.sdkInitializer
                    if (sdkInitializer.initialized) {
                        val helper = maxManager.rewardedAdManager
                        try {
                            // Same lookup for this branch, with tertiary mapping unit names to
                            // banner views.
                            val bannerAdView = (helper.tertiary as Map<*, *>)[name]
                            if (bannerAdView != null) {
                                val activity = ActivityHolder.getInstance().activity!!
                                activity.runOnUiThread(androidx.room.a_2(bannerAdView, 4))
                                bannerClear = true
                            }
                        } catch (e: Exception) {
                            Logger.errorWithException("MultiMediation:", "Exeption occurred", e)
                        }
                    }
                }
            }
            Logger.debug("MultiMediation:", "bannerHideCall: status: $bannerClear")
            if (bannerClear) {
                if (shouldUpdateTime) {
                    // Incremented on this controller's decisionMaker, while the failure count sent
                    // below is read through the tracker's decision maker.
                    decisionMaker.getBannerMediator().retryCount++
                    decisionMaker.getBannerMediator().lastResetTime = WallClock.currentTimeMillis() / 1000
                    
                    val tracker = AdSdk.getInstance().services.tracker
                    val adUnitData = decisionMaker.getAdUnit(currentAdUnit)
                    try {
                        if (tracker.isInitialized && adUnitData != null) {
                            Logger.debug("Tracking:", "bannerHidden: sending..")
                            var adLtd: Long = 0
                            val dmTemp = tracker.getAdDecisionMaker().getBannerMediator()
                            val tempRetry = dmTemp.lastUpdateTime
                            // adLtd is the seconds since the last startBanner(true) stamp, or 0 if
                            // there was none; for example, a stamp at 1000 and a current time of
                            // 1045 give 45.
                            if (tempRetry != 0L) adLtd = (WallClock.currentTimeMillis() / 1000) - dmTemp.lastUpdateTime
                            
                            var maxLtd = 0L
                            val tempMap = tracker.getAdDecisionMaker().getBannerMediator().adUnits
                            // maxLtd is the largest getTimeSinceLoad() over all banner units, or 0
                            // when the map is empty.
                            for (adUnitName in tempMap.keys) {
                                val adUnitDat = tempMap[adUnitName] as BannerAdUnit?
                                if (adUnitDat != null && adUnitDat.getTimeSinceLoad() > maxLtd) maxLtd = adUnitDat.getTimeSinceLoad()
                            }
                            // Values are joined with @, so 45 seconds shown, a largest load age of
                            // 30 and session 3 of the day give 45@30@3.
                            val ltdStr = "" + adLtd + "@" + maxLtd + "@" + AdSdk.getInstance().extra.session.sessionNumOfDay
                            val sessionID = AdSdk.getInstance().extra.session.sessionId
                            val trackAdType = adUnitData.trackAdType
                            // The lowercase name becomes part of the event name, so 5 gives
                            // ad_tracking_admon_admob and an unknown type gives
                            // ad_tracking_admon_.
                            val trackMediation = when (adUnitData.mediationAdType) {
                                1 -> "MAX"
                                2 -> "ODEEO"
                                3 -> "DALVAVEL"
                                4 -> "IS"
                                5 -> "ADMOB"
                                6 -> "PREBID"
                                7 -> "EVTAVIO"
                                else -> ""
                            }.lowercase(Locale.ROOT)
                            val failureCount = tracker.getAdDecisionMaker().getBannerMediator().retryCount.toString()
                            MultiMediationTracker.sendAdTracking(
                                "ad_tracking_admon_$trackMediation", 
                                trackAdType, 
                                "hidden", 
                                sessionID, 
                                ltdStr, 
                                failureCount, 
                                "${adUnitData.adUnitId}.${adUnitData.name}"
                            )
                        } else Logger.debug("Tracking:", "notInitialized/null: bannerHidden:")
                    } catch (e: Exception) {
                        Logger.errorWithException("MultiMediation:", "Exception occurred", e)
                    }
                }
                // Cleared only after a successful hide, even when shouldUpdateTime is false, so
                // that the next show can choose a unit.
                currentAdUnit = ""
            }
            return bannerClear
        }
        return true
    }

    /**
     * With caching off, returns every banner unit name unchanged. Otherwise it drops names that
     * CommonUtils.getDecisionMaker() cannot resolve and sorts the rest with one of two
     * comparators, chosen by the Manifest's enabled flag. The result is a new list, so sorting
     * does not touch the mediator's map.
     */
    fun getAdUnitKeys(): ArrayList<String> {
        val adUnits = decisionMaker.getBannerMediator().adUnits
        val adUnitKeys = ArrayList(adUnits.keys)
        if (!cacheHolder.enabled) return adUnitKeys
        adUnitKeys.removeAll { CommonUtils.getDecisionMaker().getAdUnit(it) == null }
        if ((cacheHolder.sdk as Manifest).enabled) {
            adUnitKeys.sortWith(MultiComparator(12))
        } else {
            adUnitKeys.sortWith(MultiComparator(11))
        }
        return adUnitKeys
    }

    /**
     * Shows a banner and schedules its reload and refresh, returning true only when showAd
     * succeeded. The parameter is the unit a refresh timer fired for, or null from startBanner; it
     * shadows the field, so this.currentAdUnit is the unit in view.
     */
    fun checkAndShow(currentAdUnit: AdUnitData?): Boolean {
        if (gameShowStatus && !decisionMaker.adsDisabled) {
            val adKeys = getAdUnitKeys()
            if (adKeys.isEmpty()) {
                return false
            }
            // Only the first sorted key is tried here; unlike startBanner's loop, there is no
            // fallback to later keys.
            val adUnitName = adKeys[0]
            val tempAdUnitName = decisionMaker.getAdUnit(adUnitName)
            if (tempAdUnitName == null) return false
            
            var adUnit = tempAdUnitName as BannerAdUnit
            var showStatus = false
            val curTime = WallClock.currentTimeMillis() / 1000
            if (this.currentAdUnit.isEmpty()) {
                if (!gameShowStatus) return false
                lastShowTime = curTime
                val tempName = adUnit.name
                showStatus = decisionMaker.showAd(2, tempName)
                if (showStatus) {
                    this.currentAdUnit = tempName
                    AdSdk.getInstance().services.tracker.trackBannerShow(adUnit)
                }
            } else {
                // Keeps the same unit when a timer fires for the unit in view before lastShowTime
                // + refreshInterval; shown at 100 with interval 30, a call at 120 keeps it.
                // Otherwise the unit in view is hidden without the game-hide side effects and the
                // top key is shown. Clearing showScheduled lets a new refresh timer be scheduled
                // below.
                if (currentAdUnit != null && (curTime < lastShowTime + refreshInterval || this.currentAdUnit.isEmpty())) {
                    // A timer for a unit that is no longer in view returns false and does nothing.
                    if (this.currentAdUnit != currentAdUnit.name) return false
                    val activeTempAdUnit = decisionMaker.getAdUnit(this.currentAdUnit)
                    if (activeTempAdUnit == null) return false
                    adUnit = activeTempAdUnit as BannerAdUnit
                    adUnit.showScheduled = false
                } else {
                    hideBanner(false)
                }
                lastShowTime = curTime
                val adUnitNameInDm = adUnit.name
                Logger.debug("MultiMediation:", "bannerController: sending show call from checkAndShow: $adUnitNameInDm 2")
                showStatus = decisionMaker.showAd(2, adUnitNameInDm)
                if (showStatus) {
                    this.currentAdUnit = adUnitNameInDm
                }
            }

            val tempName = adUnit.name
            if (!showStatus) {
                return false
            }
            val sdk = cacheHolder.sdk as Manifest
            // first: refresh interval, second: reload interval (seconds)
            var latestBanAd: Pair<Int, Int>
            // Uses the lookup pair for the unit's bid price when its first value is not -1.
            // Otherwise it uses entries and extras at the unit's position in items, and falls back
            // to (-1, -1) when the unit is missing, a list is too short, or any exception is
            // thrown.
            try {
                if (sdk.lookup.containsKey(adUnit.getBidPrice())) {
                    @Suppress("UNCHECKED_CAST")
                    val latestBanTemp = sdk.lookup[adUnit.getBidPrice()] as Pair<Int, Int>?
                    if (latestBanTemp != null &&
                        latestBanTemp.first != -1
                    ) {
                        latestBanAd = latestBanTemp
                    } else {
                        val index = sdk.items.indexOf(tempName)
                        if (index == -1) {
                            latestBanAd = Pair(-1, -1)
                        } else {
                            latestBanAd = if (sdk.entries.size > index && sdk.extras.size > index) {
                                Pair(sdk.entries[index].toInt(), sdk.extras[index].toInt())
                            } else Pair(-1, -1)
                        }
                    }
                } else {
                    val index = sdk.items.indexOf(tempName)
                    if (index == -1) {
                        latestBanAd = Pair(-1, -1)
                    } else {
                        latestBanAd = if (sdk.entries.size > index && sdk.extras.size > index) {
                            Pair(sdk.entries[index].toInt(), sdk.extras[index].toInt())
                        } else Pair(-1, -1)
                    }
                }
            } catch (e: Exception) {
                Logger.errorWithException("MultiMediation:", "exception in banner caching", e)
                latestBanAd = Pair(-1, -1)
            }
            val showInterval = latestBanAd.first
            // A value of -1 keeps the previous refreshInterval.
            if (showInterval != -1) {
                refreshInterval = showInterval.toLong()
            }
            // loadScheduled allows one pending reload per unit, and the coroutine clears it before
            // reloading. With a reload value of -1 the delay is negative, which returns at once,
            // so the reload follows right away.
            if (!adUnit.loadScheduled) {
                adUnit.loadScheduled = true
                val reloadInterval = latestBanAd.second
                CoroutineLauncher.launchIo({
                    try {
                        delay(reloadInterval * 1000L)
                    } catch (e: Exception) {
                        Logger.errorWithException("MultiMediation:", "Exception occurred", e)
                        return@launchIo
                    }
                    try {
                        val adUnitName = tempName
                        // Looks the unit up again by name after the wait and stops silently if it
                        // is no longer known.
                        val tempAdUnitName = decisionMaker.getAdUnit(adUnitName)
                        if (tempAdUnitName == null) return@launchIo
                        val adUnit = tempAdUnitName as BannerAdUnit
                        val adUnitNameInDm = adUnit.name
                        adUnit.loadScheduled = false
                        
                        Logger.debug("MultiMediation:", "bannerController: Reload: sending reload call $adUnitNameInDm")
                        // The reload goes through this controller's decisionMaker mediator with
                        // the reason view.
                        decisionMaker.getBannerMediator().loadAdUnit(adUnitNameInDm, "view")
                    } catch (e: Exception) {
                        Logger.errorWithException("MultiMediation:", "Exception occurred", e)
                    }
                }, MediationErrorHandler(24))
            }

            // At most one pending refresh timer per unit, and none when no refresh value is
            // configured (-1).
            if (!adUnit.showScheduled && latestBanAd.first != -1) {
                adUnit.showScheduled = true
                val refresh = latestBanAd.first

                CoroutineLauncher.launchIo ({
                    try {
                        delay(refresh * 1000L)
                    } catch (e: Exception) {
                        Logger.errorWithException("MultiMediation:", "Exception occurred", e)
                        return@launchIo
                    }
                    try {
                        val adUnitName = tempName
                        val tempAdUnitName = decisionMaker.getAdUnit(adUnitName)
                        if (tempAdUnitName == null) return@launchIo
                        val adUnit = tempAdUnitName as BannerAdUnit
                        adUnit.showScheduled = false
                        
                        // shouldRefresh is only logged; the condition below repeats the same test.
                        val shouldRefresh = lastShowTime + refresh <= (WallClock.currentTimeMillis() / 1000)
                        Logger.debug("MultiMediation:", "bannerController: Execute Refresh: shouldRefresh: $shouldRefresh gameShowStatus:$gameShowStatus")
                        
                        // Refreshes only when no show happened within the last refresh seconds and
                        // the game still wants a banner; with refresh 30 and the last show at 100,
                        // a check at 130 refreshes, while a show at 110 makes it skip.
                        if (((lastShowTime + refresh) <= (WallClock.currentTimeMillis() / 1000)) && gameShowStatus) { // Refresh
                            val adUnitNameInDm = adUnit.name
                            Logger.debug("MultiMediation:", "bannerController: Refresh: sending refresh call $adUnitNameInDm")
                            // Passing the unit lets checkAndShow keep it in view and schedule the
                            // next refresh timer.
                            checkAndShow(adUnit)
                        } else return@launchIo
                    } catch (e: Exception) {
                        Logger.errorWithException("MultiMediation:", "Exception occurred", e)
                    }
                }, MediationErrorHandler(24))
            }
            return true
        }
        return false
    }

    /**
     * Initializes units in list order. sessionNumOfDay is passed to awaitInterval before every
     * unit except the first, and is also the number of seconds waited after each successful
     * initAdUnit, so 3 waits 3000 ms.
     */
    suspend fun initializeAdUnits(adUnitsList: List<String>, sessionNumOfDay: Int)  {
        Logger.debug("MultiMediation:", "bannerModel: initializing banner adUnits.")

        if (adUnitsList.isEmpty()) {
            Logger.debug("MultiMediation:", "bannerModel: adUnits empty, returning ")
            return
        }
        val iterator = adUnitsList.iterator()
        var i = 0

        while (iterator.hasNext()) {
            val str3 = iterator.next()
            Logger.debug("MultiMediation:", "bannerModel: initializing $str3")

            if (i != 0) AdInitializer.awaitInterval(sessionNumOfDay)

            var status = decisionMaker.getBannerMediator().initAdUnit(sessionNumOfDay, str3)

            i = i + 1
            if (status) delay((sessionNumOfDay * 1000L))
        }
    }
}
