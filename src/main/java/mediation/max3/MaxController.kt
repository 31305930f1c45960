/*
 * Central controller for banner, interstitial, rewarded video and app-open ad units served through
 * AppLovin mediation. It owns one sub-controller per format. Most lookups first check feature
 * flags in configHolder to decide whether the multiple-unit or the single-unit store of a format
 * is current, then search or merge those stores by placement name or ad unit id. Load callbacks
 * enter through onAdLoaded, which resolves the unit, classifies it by which cache holds its id,
 * updates its revenue, network and loaded state, writes it back and logs tracking events.
 * Placement lists for interstitial, rewarded, inactivity and mid-puzzle ads are built from those
 * stores and ordered by comparators, and show calls route a unit to its format's controller by its
 * numeric mediationAdType.
 */
package mediation.max3

import ads.mediation2.session
import ad.model.AdUnitAppOpen
import ad.model.AdUnitData
import ad.model.AdUnitIt
import ad.model.AdUnitRv
import ad.model.BannerAdUnit
import ads.itcaching.ITCachingFeature
import ads.mediation2.MediationManager
import ads.max.MaxAdEvents
import app.ads.mediation.InterstitialController
import app.ads7.AdViewCache
import app.ads7.AppOpenAdCache
import app.ads7.InterstitialAdCache
import app.ads7.RewardedAdCache
import app.ads6.AutomationData
import mediation.max.banner.BannerController
import app.sensor.AppUtils
import app.bids.BidStatusChecker
import app.config.PlacementSlots
import ads.mediation2.ActivityHolder
import app.download.CoroutineLauncher
import app.download.AdInitializer
import app.download.Logger2
import app.feature.FeatureConfigHolder as FeatureToggle
import app.ads.MediationErrorHandler
import app.mediation3.AdBridge
import app.midpuzzle.MidPuzzleAds
import app.remoteconfig.RemoteConfig
import app.remoteconfig.SessionState as SessionInfo
import sdk.AdSdk
import app.session.AdUnitLoadedTask
import app.remoteconfig.SessionState
import time.WallClock as Clock
import app.tracking.ShowTracker
import app.ui.state.ExcludedNetworkFilter
import app.user.UserCohort
import com.applovin.sdk.AppLovinPrivacySettings
import com.moloco.sdk.internal.services.bidtoken.u_2
import interstitial.MaxMultipleInterstitials
import interstitial.single.MaxInterstitials
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import mediation.adapters.MaxMediationBridge
import mediation.max.AppOpenManager
import mediation.max.banner.MaxMultipleBanners
import mediation.max2.MaxController as MaxController2
import mediation.platform.AdUnitManager
import java.util.Formatter
import java.util.Locale
import kotlin.math.max
import ads.mediation2.analytics
import ads.mediation2.features
import admon.data.FeatureController

/**
 * Feature flags are read again on every call rather than cached, so a flag that changes at run
 * time changes which store later calls read and write.
 */
class MaxController {

    @JvmField
    var mediationInitialized = false
    /**
     * showBanner only records the request and returns early while this is false.
     */
    @JvmField
    var isBannerShowing = false
    /**
     * Set by every showBanner call, including calls made before isBannerShowing is true;
     * bannerRequested reads and writes this same field.
     */
    @JvmField
    var isBannerRequested = false
    @JvmField
    var isPaused = false
    @JvmField
    var isActive = false
    @JvmField
    var isMuted = false
    @JvmField
    var isReady = false
    /** Set when an interstitial or a rewarded video starts showing. */
    @JvmField
    var isInterstitialShowing = false
    @JvmField
    var isRewardedShowing = false
    @JvmField
    var currentAd: MaxAdInfo? = null

    @JvmField
    val adUnitManager = AdUnitManager(15)
    /**
     * Every feature check in this class goes through this holder's b_3 or f_3.
     */
    @JvmField
    val configHolder = u_2()
    /**
     * Wherever it is used, its owner is cast to MaxController, singleController to MaxController2
     * and multipleController to MaxMultipleBanners, so those must hold objects of those types.
     */
    @JvmField
    val bannerController = BannerController(this)
    /**
     * Wherever it is used, primary is cast to MaxController, secondary to MaxInterstitials and
     * tertiary to MaxMultipleInterstitials, so those must hold objects of those types.
     */
    @JvmField
    val interstitialController = InterstitialController(this)
    /**
     * Built in init with this controller as adsManager and with VIDEO_1 and VIDEO_2 as payload,
     * the two rewarded placement names used throughout this class.
     */
    @JvmField
    val rewardedController: MaxController2
    /**
     * Built in init with sdk pointing back here; it is the last store that getAdUnitData searches.
     */
    @JvmField
    val appOpenController: AppOpenManager
    @JvmField
    val midPuzzleController: MidPuzzleAds
    /**
     * The two MaxAdEvents on this controller differ only in the second constructor argument, 0
     * here and 1 below.
     */
    @JvmField
    val loadListener: MaxAdEvents
    @JvmField
    val displayListener: MaxAdEvents
    /**
     * Shared through BidStatusChecker.instance: the first controller creates it and later ones
     * reuse it, so every controller sees the flags that init sets.
     */
    @JvmField
    val amazonFeatures: BidStatusChecker

    // The controller as AdsManager reaches it.

    val interstitials: InterstitialController
        get() = interstitialController

    val rewarded: MaxController2
        get() = rewardedController

    var bannerRequested: Boolean
        get() = isBannerRequested
        set(value) {
            isBannerRequested = value
        }

    /**
     * The SDK's initialization callback sets it once every format is set up (isBannerShowing, as
     * AdsManager and showBanner read it); mediationInitialized only records that the start ran.
     */
    var initialized: Boolean
        get() = isBannerShowing
        set(value) {
            isBannerShowing = value
        }

    /**
     * Reads the same flag as initialized.
     */
    val isSdkInitialized: Boolean
        get() = isBannerShowing

    /** Set when ads are asked for before the SDK is initialized; the initialization replays it. */
    @JvmField
    var loadRequested = false

    /** The features under the name the start-up and the app-open controller read them by. */
    val settings: u_2
        get() = configHolder

    /** The running features (screen transition ads, ads on inactivity...). */
    val modules: FeatureController
        get() = AdSdk.get().features

    /** The lookup by placement name, as the revenue ordering names it. */
    fun getPlacement(placementName: String): AdUnitData? = getAdUnit(placementName)

    fun getInterstitialPlacements(): ArrayList<String> = getInterstitialPlacementNames()

    fun getRewardedPlacements(): ArrayList<String> = getRewardedVideoPlacementNames()

    /** Mid-puzzle ads use the interstitial placements, the rewarded ones only where the session allows. */
    fun getMidPuzzlePlacements(): ArrayList<String> = getInterstitialOnlyPlacementNames()

    /** The lookup as MaxAdEvents names it. */
    fun findAdUnit(adUnitId: String): AdUnitData? = getAdUnitData(adUnitId)

    /**
     * Each of the three blocks below reads a remote-config string of cohort numbers joined by "_"
     * and sets one bid status flag only when this user's value is listed and the needed slot ids
     * are present. Flags are only ever set to true here, never cleared.
     */
    init {
        rewardedController = MaxController2().apply {
            adsManager = this@MaxController
            payload = listOf("VIDEO_1", "VIDEO_2")
        }
        appOpenController = AppOpenManager().apply { sdk = this@MaxController }

        midPuzzleController = MidPuzzleAds()
        Logger2.debug("Mediation: Max:", "MidPuzzleAds: mid puzzle controller initialized")

        loadListener = MaxAdEvents(this, 0)
        displayListener = MaxAdEvents(this, 1)
        amazonFeatures = BidStatusChecker.instance ?: BidStatusChecker().also { BidStatusChecker.instance = it }

        var apsBanner: String?

        // Amazon Banner Ads
        apsBanner = AdSdk.get().remoteConfig().getString("aapsev_bn")
        // A missing value, an empty string or the literal text "null" leaves the flag as it is.
        if (apsBanner != null && apsBanner.isNotEmpty() && apsBanner != "null") {
            // Example: "1_3" becomes [1, 3], so a banner cohort of 3 passes this check.
            val adHolders = apsBanner.split("_").map { it.toInt() }
            Logger2.debug("Feature:", "Amazon: Banner: Runtime: $adHolders")
            if (adHolders.contains(UserCohort.bannerCohort())) {
                // Banners need both slot ids. The tablet id is read only after the phone id
                // passes, and the flag is set only when both are non-empty and not "null".
                apsBanner = AppUtils.getGameSpecificValue("APS_BANNER_PHONE_SLOT_ID")
                if (apsBanner.isNotEmpty() && apsBanner != "null") {
                    apsBanner = AppUtils.getGameSpecificValue("APS_BANNER_TABLET_SLOT_ID")
                    if (apsBanner.isNotEmpty() && apsBanner != "null") {
                        Logger2.debug("Feature:", "Amazon: Banner: Feature Enabled")
                        amazonFeatures.bannerStatus = true
                    }
                }
            }
        }

        // Amazon Interstitial Ads
        apsBanner = AdSdk.get().remoteConfig().getString("aapsev_it")
        if (apsBanner != null && apsBanner.isNotEmpty() && apsBanner != "null") {
            val adHolders = apsBanner.split("_").map { it.toInt() }
            Logger2.debug("Feature:", "Amazon: Interstitial: Runtime: $adHolders")
            if (adHolders.contains(UserCohort.interstitialCohort())) {
                // Interstitials need only this one slot id.
                apsBanner = AppUtils.getGameSpecificValue("APS_VIDEO_INTERSTITIAL_SLOT_ID")
                if (apsBanner.isNotEmpty() && apsBanner != "null") {
                    Logger2.debug("Feature:", "Amazon: Interstitial: Feature Enabled")
                    amazonFeatures.interstitialStatus = true
                }
            }
        }

        // Amazon Rewarded Video Ads
        apsBanner = AdSdk.get().remoteConfig().getString("aapsev_rv")
        if (apsBanner != null && apsBanner.isNotEmpty() && apsBanner != "null") {
            val adHolders = apsBanner.split("_").map { it.toInt() }
            Logger2.debug("Feature:", "Amazon: Video: Runtime: $adHolders")
            // Rewarded videos compare against the video variant from remote config instead of a
            // UserCohort value.
            if (adHolders.contains((AdSdk.get().analytics.remoteStore.config as RemoteConfig).adVariants.videoVariant)) {
                apsBanner = AppUtils.getGameSpecificValue("APS_REWARDED_VIDEO_SLOT_ID")
                if (apsBanner.isNotEmpty() && apsBanner != "null") {
                    Logger2.debug("Feature:", "Amazon: Video: Feature Enabled")
                    amazonFeatures.w2eStatus = true
                }
            }
        }
    }

    companion object {

        /**
         * Walks every placement in AdRevenueComparator order and reloads loaded target units whose
         * CPM has fallen below their format's revenue estimate, logging a success or fail decision
         * for each unit it checks. At most reloadAdUnitCount units are checked in one pass.
         */
        @JvmStatic
        suspend fun checkAndReloadInterstitials(controller: MaxController) {
            Logger2.debug("Mediation: Max:", "MaxController: MaxMultipleInterstitials: checkAndReload")

            val configHolder = controller.configHolder
            val feature = configHolder.b_3
            // Nothing is reloaded unless interstitialEnabled is set, and that includes the
            // rewarded reloads below.
            if (!feature.interstitialEnabled) return

            val data = feature.config
            val targets = data.reloadAdUnits
            var limit = data.reloadAdUnitCount

            // A count of zero or an empty target list ends the pass before any sorting is done.
            if (limit == 0 || targets.isEmpty()) return

            // Thresholds are compared against CPM, which is revenue times 1000; for example, a
            // revenue of 0.0015 is a CPM of 1.5.
            val intRevThreshold: Double =
                (configHolder.b_3).getInterstitialRevenueEstimate()
            val rewRevThreshold: Double =
                (controller.configHolder.b_3).getRewardedVideoRevenueEstimate()

            // The keys come from the merged map of all formats, so names that are not targets, or
            // belong to other formats, are walked too but skipped below.
            val sortedKeys = ArrayList(controller.getAllAdUnits().keys)
            sortedKeys.sortWith(AdRevenueComparator(controller))

            for (placement in sortedKeys) {
                if (targets.contains(placement)) {
                    val unitData = controller.getAdUnit(placement)
                    // Units missing from the stores or not loaded are skipped without using up the
                    // limit.
                    if (unitData == null || !unitData.isLoaded) continue

                    // Any name containing INTERSTITIAL in any case, such as interstitial_2, takes
                    // the interstitial path.
                    val isInterstitial = placement.contains("INTERSTITIAL", ignoreCase = true)
                    val currentAdUnitName = unitData.name

                    if (isInterstitial) {
                        val unitCpm = unitData.getRevenue() * 1000
                        Logger2.debug(
                            "Mediation: Max:",
                            "MaxController: MaxMultipleInterstitials: checkAndReload: name - $placement cpm - $unitCpm threshold - $intRevThreshold"
                        )

                        val result: String
                        // Example: a CPM of 1.2 against a threshold of 2.0 reloads the unit and
                        // logs success. A CPM of 2.0 or more keeps the unit and logs fail.
                        if (unitCpm < intRevThreshold) {
                            val interstitials = controller.interstitialController
                            if (!interstitials.flag) {
                                Logger2.error("Mediation: Max:", "InterstitialController: reload: Interstitial not initialized")
                            } else if (((interstitials.primary as MaxController).configHolder.b_3).interstitialEnabled) {
                                (interstitials.tertiary as MaxMultipleInterstitials).reload(currentAdUnitName)
                            }
                            result = "success"
                        } else {
                            result = "fail"
                        }

                        // Every checked target counts against the limit whether or not it was
                        // reloaded. For example, a limit of 2 stops the pass after two checked
                        // units.
                        limit--
                        val formattedData = "$unitCpm@$intRevThreshold"
                        val formattedKey = "${unitData.adUnitId}@$currentAdUnitName"
                        MediationManager.logMaxTracking("multiple_interstitials", "ad_destroy", result, "ad_shown", formattedData, formattedKey)
                    } else if ((placement == "VIDEO_1" || placement == "VIDEO_2") &&
                        (controller.configHolder.b_3).rewardedVideoAsInterstitialEnabled
                    ) {
                        // VIDEO_1 and VIDEO_2 are candidates only while
                        // rewardedVideoAsInterstitialEnabled is on, and their reload goes through
                        // the rewarded controller.
                        val unitCpm = unitData.getRevenue() * 1000
                        Logger2.debug(
                            "Mediation: Max:",
                            "MaxController: MaxMultipleInterstitials: checkAndReload: name - $placement cpm - $unitCpm threshold - $rewRevThreshold"
                        )

                        val result: String
                        if (unitCpm < rewRevThreshold) {
                            controller.rewardedController.reloadRewardedVideo(currentAdUnitName)
                            result = "success"
                        } else {
                            result = "fail"
                        }

                        limit--
                        val formattedData = "$unitCpm@$rewRevThreshold"
                        val formattedKey = "${unitData.adUnitId}@$currentAdUnitName"
                        MediationManager.logMaxTracking("multiple_interstitials", "ad_destroy", result, "ad_shown", formattedData, formattedKey)
                    }
                }

                // The limit is tested after every key, so the pass ends at the first key reached
                // once the count has run out.
                if (limit <= 0) break
            }
        }
    }

    /**
     * Returns three counts in the order banner, interstitial, then a fixed 3. Each format reports
     * its initialized unit count when its multiple-unit mode is on, and 1 otherwise. For example,
     * single banners with four initialized multiple interstitials give [1, 4, 3]. onAdLoaded
     * passes this list to the session's ad event logger.
     */
    fun adUnitCounts(): ArrayList<Int> {
        val finalIdList = ArrayList<Int>()
        val banners = bannerController
        finalIdList.add(
            if ((((banners.owner as MaxController).configHolder.f_3 as AdBridge).secondary as FeatureToggle).isEnabled)
                (banners.multipleController as MaxMultipleBanners).countInitializedAdUnits()
            else 1
        )
        val interstitials = interstitialController
        finalIdList.add(
            if (((interstitials.primary as MaxController).configHolder.b_3).interstitialEnabled)
                (interstitials.tertiary as MaxMultipleInterstitials).countInitializedAdUnits()
            else 1
        )
        finalIdList.add(3)
        return finalIdList
    }

    /**
     * Finds a unit by ad unit id, searching rewarded, then interstitial, then banner, then app
     * open, and returns the first hit. Within interstitials and banners only the store of the
     * current mode is searched. Null means no searched store holds the id.
     */
    fun getAdUnitData(adUnitId: String): AdUnitData? {
        var foundAdUnit: AdUnitData? = rewardedController.getRewardedVideoAdUnit(adUnitId)

        if (foundAdUnit == null) {
            val interstitials = interstitialController
            foundAdUnit =
                if (((interstitials.primary as MaxController).configHolder.b_3).interstitialEnabled) {
                    (interstitials.tertiary as MaxMultipleInterstitials).getAdUnitById(adUnitId)
                } else {
                    (interstitials.secondary as MaxInterstitials).findByAdUnitId(adUnitId)
                }
        }

        if (foundAdUnit == null) {
            val banners = bannerController
            foundAdUnit =
                if ((((banners.owner as MaxController).configHolder.f_3 as AdBridge).secondary as FeatureToggle).isEnabled) {
                    (banners.multipleController as MaxMultipleBanners).findAdUnit(adUnitId)
                } else {
                    (banners.singleController as MaxController2).getBannerAdUnit(adUnitId)
                }
        }

        return foundAdUnit ?: appOpenController.getAdUnitByAdUnitId(adUnitId)
    }

    /**
     * Looks the name up in the merged map from getAllAdUnits, so a name missing from every store
     * gives null.
     */
    fun getAdUnit(placementName: String): AdUnitData? {
        return getAllAdUnits()[placementName] as AdUnitData?
    }

    /**
     * Builds the inactivity ad list from the session config's names. It records which bidder
     * networks are currently loaded, drops names matched by ExcludedNetworkFilter, then orders the
     * rest with BidComparator using the config's three multipliers.
     */
    fun getInactivityPlacementNames(): ArrayList<String> {
        val sessionState = AdSdk.get().session
        val adUnitNames = ArrayList(sessionState.inactivityFeature.config.adUnitNames)
        val bidderAds = sessionState.inactivityFeature.config.bidderNetworks
        var updatedSortedNetworks = ""

        // Example: loaded units on networks A and B, both listed as bidders after lowercasing and
        // normalizing, give "A@B". The stored string keeps the original casing.
        for (adUnitName in adUnitNames) {
            val data = getAdUnit(adUnitName)
            if (data != null && data.isLoaded) {
                val adUnitNetwork = data.adNetworkName.lowercase(Locale.ROOT)
                if (bidderAds.contains(ListSorter.normalizeNetwork(adUnitNetwork))) {
                    updatedSortedNetworks += if (updatedSortedNetworks.isNotEmpty()) {
                        "@${data.adNetworkName}"
                    } else {
                        data.adNetworkName
                    }
                }
            }
        }
        // Overwritten on every call, so an empty string means no listed bidder network is loaded
        // right now.
        sessionState.inactivityFeature.excludedNetworks = updatedSortedNetworks

        // removeAll drops every name matched by the filter, including duplicates.
        adUnitNames.removeAll(ExcludedNetworkFilter(3, this, bidderAds))

        val percentBidder = sessionState.inactivityFeature.config.bidderMultiplier
        val percentBackfill = sessionState.inactivityFeature.config.backfillMultiplier
        val percentMultipleBidder = sessionState.inactivityFeature.config.multipleBidderMultiplier

        adUnitNames.sortWith(BidComparator(this, percentBackfill, percentBidder, percentMultipleBidder))

        Logger2.debug("Feature:", "AdsOnInactivity: Final Sorted Array Start ---------------------")
        // This loop only logs. It stops at the first name with no ad unit, so any names after it
        // are not logged.
        for (adChoice in adUnitNames) {
            val adUnit = getAdUnit(adChoice) ?: break
            val adUnitName = adUnit.name
            // For the logged CPM, RV_BACKFILL uses the backfill multiplier, type 4 the bidder
            // multiplier, type 3 the multiple-bidder multiplier, and other types none. For
            // example, a revenue of 0.002 with a multiplier of 1.5 logs rawCpm 2.0 and adjustedCpm
            // 3.0.
            val adUnitCpm = if (adUnitName == "RV_BACKFILL") {
                (adUnit.getRevenue() * 1000) * percentBackfill
            } else {
                when (adUnit.mediationAdType) {
                    4 -> (adUnit.getRevenue() * 1000) * percentBidder
                    3 -> (adUnit.getRevenue() * 1000) * percentMultipleBidder
                    else -> (adUnit.getRevenue() * 1000)
                }
            }
            Logger2.debug(
                "Feature:",
                "AdsOnInactivity: adUnitName:$adUnitName rawCpm: ${(adUnit.getRevenue() * 1000)} adjustedCpm: $adUnitCpm"
            )
        }
        Logger2.debug("Feature:", "AdsOnInactivity: Final Sorted Array End --------------------")
        return adUnitNames
    }

    /**
     * Returns the highest CPM among the interstitial-slot candidates, starting from 0.0 and
     * raising it with each candidate in turn.
     */
    fun getHighestInterstitialCpm(): Double {
        val interstitials = interstitialController
        var backfillValue = 0.0
        var currentMax: Double
        // Multiple mode takes the maximum over loaded interstitial units other than RV_BACKFILL.
        // Single mode reads the INTERSTITIAL unit only when it is loaded.
        if (((interstitials.primary as MaxController).configHolder.b_3).interstitialEnabled) {
            currentMax = 0.0
            for (entry in (interstitials.tertiary as MaxMultipleInterstitials).getAdUnits().entries) {
                val value = entry.value as AdUnitIt?
                if (value != null && value.isLoaded && value.name != "RV_BACKFILL") {
                    currentMax = max(currentMax, value.getRevenue() * 1000)
                }
            }
        } else {
            val single = interstitials.secondary as MaxInterstitials
            currentMax = if (single.isLoaded("INTERSTITIAL")) {
                val adUnit = single.getAdUnit("INTERSTITIAL")
                if (adUnit != null) 1000 * adUnit.getRevenue() else 0.0
            } else {
                0.0
            }
        }

        val feature = configHolder.b_3
        // With interstitialEnabled, VIDEO_1 and VIDEO_2 compete at their CPM times
        // rewardedVideoCpm, and RV_BACKFILL competes at plain CPM. Example: an interstitial at 1.5
        // and VIDEO_1 at 1.0 with multiplier 2.0 give 2.0, unless the backfill is higher.
        if (feature.interstitialEnabled) {
            if (feature.rewardedVideoAsInterstitialEnabled) {
                val multiplier = feature.rewardedVideoCpm
                val video1 = getAdUnit("VIDEO_1")
                val weightedVideo1Value = (if (video1 != null) video1.getRevenue() * 1000 else 0.0) * multiplier
                if (weightedVideo1Value > currentMax) {
                    currentMax = weightedVideo1Value
                }
                val video2 = getAdUnit("VIDEO_2")
                val weightedVideo2Value = multiplier * (if (video2 != null) video2.getRevenue() * 1000 else 0.0)
                if (weightedVideo2Value > currentMax) {
                    currentMax = weightedVideo2Value
                }
            }
            if ((configHolder.b_3).rewardedBackfillEnabled) {
                val backfill = getAdUnit("RV_BACKFILL")
                if (backfill != null) {
                    backfillValue = backfill.getRevenue() * 1000
                }
                if (backfillValue > currentMax) {
                    currentMax = backfillValue
                }
            }
        }
        return currentMax
    }

    /**
     * Starts from the interstitial controller's available placements. When interstitialEnabled is
     * set, it adds rewarded placements and the backfill, then sorts with AdPriceComparator;
     * otherwise the list keeps the controller's order.
     */
    fun getInterstitialPlacementNames(): ArrayList<String> {
        val interstitials = interstitialController
        val interstitialPlacementNames = ArrayList(interstitials.getAvailablePlacements())
        val feature = configHolder.b_3

        if (feature.interstitialEnabled) {
            val holder = configHolder.b_3
            if (feature.rewardedVideoAsInterstitialEnabled) {
                // With the floor switch at 1 and no interstitial ready, each rewarded video joins
                // only if its weighted CPM reaches the loaded bucket's cpmFloor. For example, a
                // CPM of 1.0 times 3.0 meets a floor of "2.5".
                if (feature.config.minFloorSwitchForRv == 1 && interstitials.readyCount() == 0) {
                    val bucket = holder.getAdLoadedBucketData()
                    val floorText = bucket?.cpmFloor
                    // With no bucket or no cpmFloor the floor is 0.0, so any non-negative weighted
                    // CPM passes.
                    val floor = if (bucket != null && floorText != null) floorText.toDouble() else 0.0

                    val video1 = getAdUnit("VIDEO_1")
                    if ((if (video1 != null) video1.getRevenue() * 1000 else 0.0) * holder.rewardedVideoCpm >= floor) {
                        interstitialPlacementNames.add("VIDEO_1")
                    }
                    val video2 = getAdUnit("VIDEO_2")
                    if ((if (video2 != null) video2.getRevenue() * 1000 else 0.0) * holder.rewardedVideoCpm >= floor) {
                        interstitialPlacementNames.add("VIDEO_2")
                    }
                } else {
                    // Otherwise both rewarded placements are added without any floor or load
                    // check.
                    interstitialPlacementNames.addAll(listOf("VIDEO_1", "VIDEO_2"))
                }
            }

            if (holder.rewardedBackfillEnabled) {
                interstitialPlacementNames.add("RV_BACKFILL")
            }

            interstitialPlacementNames.sortWith(AdPriceComparator(this))
        }

        // Logging only; names without a unit are skipped.
        for (placementName in interstitialPlacementNames) {
            val adUnit = getAdUnit(placementName) ?: continue
            val cpm = adUnit.getRevenue()
            Logger2.debug("Mediation: Max:", "MaxController: getInterstitialPlacementNames -> ${adUnit.name} : $cpm")
        }

        return interstitialPlacementNames
    }

    /**
     * Classifies an id by which cache maps it to a name that AdInitializer.isValid accepts. It
     * checks banner, interstitial, rewarded, then app open, returning 2, 1, 3 or 4; these are the
     * same codes that show and updateAdUnit switch on. An id found in no cache gives -1 and an
     * error log.
     */
    fun getMediationAdType(adUnitId: String): Int {
        val isMultipleBanners =
            (((bannerController.owner as MaxController).configHolder.f_3 as AdBridge).secondary as FeatureToggle).isEnabled
        val bannerPlacementName = if (isMultipleBanners) {
            if (AdViewCache.nativeAdsByName.containsKey(adUnitId)) AdViewCache.nativeAdsByName[adUnitId] as String? else null
        } else {
            if (AdViewCache.nativeAdsByName.containsKey(adUnitId)) AdViewCache.nativeAdsByName[adUnitId] as String? else null
        }

        if (AdInitializer.isValid(bannerPlacementName)) return 2

        val isMultipleInterstitials =
            ((interstitialController.primary as MaxController).configHolder.b_3).interstitialEnabled
        val interstitialPlacementName = if (isMultipleInterstitials) {
            if (InterstitialAdCache.unusedAdsMap.containsKey(adUnitId)) InterstitialAdCache.unusedAdsMap[adUnitId] as String? else null
        } else {
            if (InterstitialAdCache.unusedAdsMap.containsKey(adUnitId)) InterstitialAdCache.unusedAdsMap[adUnitId] as String? else null
        }

        if (AdInitializer.isValid(interstitialPlacementName)) return 1

        if (AdInitializer.isValid(if (!RewardedAdCache.unusedAdsMap.containsKey(adUnitId)) null else RewardedAdCache.unusedAdsMap[adUnitId] as String?)) {
            return 3
        }

        if (AdInitializer.isValid(if (AppOpenAdCache.adUnitIdToName.containsKey(adUnitId)) AppOpenAdCache.adUnitIdToName[adUnitId] as String? else null)) {
            return 4
        }

        Logger2.error("Mediation: Max:", "MaxController: adUnitId not found to be any mediation ad type")
        return -1
    }

    fun getInterstitialOnlyPlacementNames(): ArrayList<String> {
        val placementNames = ArrayList(getInterstitialPlacementNames())
        // removeAll drops every copy of the three names, including the backfill name that
        // ActivityHolder reports.
        if (!AdSdk.get().session.settings.config.allowRewardedInMidPuzzle) {
            placementNames.removeAll(listOf("VIDEO_1", "VIDEO_2", ActivityHolder.backfillPlacementName()))
        }
        return placementNames
    }

    /**
     * Merges the banner, interstitial, rewarded and app-open stores, in that order, into a new
     * map. When two stores share a name, the later store's unit replaces the earlier one, so app
     * open wins over all. Changing the returned map leaves the stores as they are, but the unit
     * objects in it are the stored ones.
     */
    fun getAllAdUnits(): HashMap<String, Any?> {
        val adUnits = buildMap<String, Any?> {
            val banners = bannerController
            putAll(
                if ((((banners.owner as MaxController).configHolder.f_3 as AdBridge).secondary as FeatureToggle).isEnabled)
                    (banners.multipleController as MaxMultipleBanners).adUnitMap
                else AdViewCache.adsByName
            )
            val interstitials = interstitialController
            putAll(
                if (((interstitials.primary as MaxController).configHolder.b_3).interstitialEnabled)
                    (interstitials.tertiary as MaxMultipleInterstitials).getAdUnits()
                else InterstitialAdCache.adUnitInfoByName
            )
            putAll(RewardedAdCache.adUnitInfoByName)
            putAll(AppOpenAdCache.nameToAdUnit)
        }
        return HashMap(adUnits)
    }

    /**
     * The list always holds VIDEO_1, VIDEO_2 and RV_BACKFILL. When the session's rv feature toggle
     * is on, interstitial placements are offered too and everything is sorted with
     * InterstitialPriceComparator; otherwise the three names keep this order.
     */
    fun getRewardedVideoPlacementNames(): ArrayList<String> {
        val rewardedVideoPlacementNames = ArrayList(listOf("VIDEO_1", "VIDEO_2", "RV_BACKFILL"))
        if ((AdSdk.get().session.rvFeatures.toggle as FeatureToggle).isEnabled) {
            val interstitials = interstitialController
            val interstitialNames = ArrayList<String>()
            val owner = interstitials.primary as MaxController
            // Multiple mode adds the default placement plus the enabled numbered slots; single
            // mode adds only INTERSTITIAL.
            if ((owner.configHolder.b_3).interstitialEnabled) {
                val multiple = interstitials.tertiary as MaxMultipleInterstitials
                interstitialNames.add(MaxMultipleInterstitials.getDefaultPlacementName())
                if ((owner.configHolder.b_3).isRvPlacementEnabled) {
                    val slots = ((AdSdk.get().session.rvFeatures.toggle as FeatureToggle).config as PlacementSlots).slots as List<*>
                    val size = slots.size
                    // Example: slots [1, 0, 1] make interstitial_1 and interstitial_3 candidates,
                    // and each is kept only if the multiple store has a unit by that name.
                    for (index in 0 until size) {
                        val prefix = "INTERSTITIAL".lowercase(Locale.ROOT)
                        // Placements are numbered from 1, e.g. "interstitial_1"
                        val placementName = prefix + "_" + (index + 1)
                        if ((slots[index] as Number).toInt() == 1 && multiple.getAdUnit(placementName) != null) {
                            interstitialNames.add(placementName)
                        }
                    }
                }
            } else {
                interstitialNames.add("INTERSTITIAL")
            }
            // distinct applies only to the interstitial names, so a slot name equal to the default
            // name is added once.
            rewardedVideoPlacementNames.addAll(interstitialNames.distinct())
            if (rewardedVideoPlacementNames.size > 1) {
                rewardedVideoPlacementNames.sortWith(InterstitialPriceComparator(this))
            }
        }
        for (placementName in rewardedVideoPlacementNames) {
            val adUnit = getAdUnit(placementName) ?: continue
            val cpm = adUnit.getRevenue()
            Logger2.debug("Mediation: Max:", "MaxController: getRewardedVideoPlacementNames -> ${adUnit.name} : $cpm")
        }
        return rewardedVideoPlacementNames
    }

    /**
     * Sets consent in both MediationManager and the AppLovin privacy settings and turns
     * do-not-sell off. It then reports the consent value AppLovin returns after these updates.
     */
    fun grantConsent() {
        Logger2.debug("Mediation: Max:", "MaxController: grantConsent")
        MediationManager.setConsent("true")
        AppLovinPrivacySettings.setHasUserConsent(true, ActivityHolder.getInstance().activity)
        AppLovinPrivacySettings.setDoNotSell(false, ActivityHolder.getInstance().activity)
        MediationManager.setConsentStatus(AppLovinPrivacySettings.hasUserConsent(ActivityHolder.getInstance().activity).toString())
    }

    /**
     * Handles a load callback. It resolves the unit by id, applies automation overrides, logs the
     * load, counts it and tells MaxMediationBridge the ad is available. It then updates the unit
     * in its format's store and logs tracking specific to that format.
     */
    fun onAdLoaded(maxAd: MaxAdInfo) {
        val adController = getAdUnitData(maxAd.adUnitId)
        // An id that no store knows ends the call after an error log, and nothing is counted or
        // notified.
        if (adController == null) {
            Logger2.error("Mediation: Max:", "MaxController: adUnit not present in onAdLoaded. AdUnitId - ${maxAd.adUnitId}")
            return
        }
        Logger2.debug("Mediation: Max:", "MaxController: Ad loaded - ${adController.name}")
        Logger2.debug("Mediation: Max:", "ForceClose MaxController: Ad loaded - ${adController.name} network = ${adController.adNetworkName}")

        // Under automation the revenue is zeroed. A unit with loadAfterHandled is marked not
        // loaded; any other unit is marked loaded and may have the rest of its handling postponed.
        if (AdSdk.get().isAutomationEnabled()) {
            adController.updateRevenue(0.0)
            if (adController.loadAfterHandled) {
                adController.setLoaded(false)
            } else {
                adController.setLoaded(true)
                val adUnitName = adController.name
                var delaySeconds: Int
                try {
                    val loadAfter = AutomationData.instance.getUserData("LoadAfter")
                    // LoadAfter maps unit names to seconds. For example, a value of "5" for this
                    // name schedules LoadAfterTask after 5000 ms. A missing name, a value that is
                    // not a number, or any exception gives 0, which means no delay.
                    delaySeconds = if (!loadAfter.isEmpty() && loadAfter.containsKey(adUnitName)) {
                        loadAfter[adUnitName]?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: 0
                    } else {
                        0
                    }
                } catch (e: Exception) {
                    Logger2.exception("Automation:", "exception getDelayTimeForBanner", e)
                    delaySeconds = 0
                }
                val loadAfterSeconds = delaySeconds.toLong()
                if (loadAfterSeconds > 0L) {
                    Logger2.error("Automation:", "LoadAfter: scheduling load call after $loadAfterSeconds secs adunit name = ${adController.name}")
                    CoroutineLauncher.launchDelayed(LoadAfterTask(this, maxAd, null), loadAfterSeconds * 1000, MediationErrorHandler(25))
                    // Returning here skips all logging, notification and store updates below for
                    // this callback; LoadAfterTask receives the same maxAd.
                    return
                }
            }
        }

        // Banners, type 2, skip this generic load log and are logged in their own branch further
        // down.
        if (adController.mediationAdType != 2) {
            val formatter = Formatter(Locale.US)
            // Formatted in Locale.US with six decimals, so the separator is always a dot. For
            // example, a revenue of 0.00123 becomes "1.230000".
            formatter.format("%.6f", maxAd.revenue * 1000)
            val formattedCpm = "" + formatter
            formatter.close()
            val formattedRevenue = "${maxAd.networkName}@$formattedCpm"
            val formattedMultiplier =
                "${adController.adUnitId}@${maxAd.networkPlacement}@${maxAd.dspName ?: ""}@${adController.loadTrigger}"
            MediationManager.logAdUnitEvent(
                adController,
                "load",
                "${adController.requestTimeStamp}@${adController.loadTimeStamp}",
                formattedRevenue,
                formattedMultiplier
            )
        }

        // The shared InterstitialController instance is created on first use and counts loads per
        // ad unit id.
        if (InterstitialController.instance == null) {
            InterstitialController.instance = InterstitialController(0)
        }
        InterstitialController.instance!!.incrementLoadCount(adController.adUnitId)

        // The bridge is created on first use, with empty network names, before it is notified.
        if (MaxMediationBridge.INSTANCE == null) {
            MaxMediationBridge.INSTANCE = MaxMediationBridge().apply {
                this.bannerNetwork = ""
                this.interstitialNetwork = ""
                this.rewardedNetwork = ""
            }
        }
        MaxMediationBridge.notifyAdAvailable(adController.mediationAdType, adController.adUnitId, true)

        // The branch is chosen by cache membership through getMediationAdType, not by the unit's
        // own mediationAdType, and -1 matches no branch.
        val adType = getMediationAdType(maxAd.adUnitId)
        when (adType) {
            1 -> {
                val interstitials = interstitialController
                val isMultiple =
                    ((interstitials.primary as MaxController).configHolder.b_3).interstitialEnabled
                val callbackAdUnitId = maxAd.adUnitId
                if (isMultiple) {
                    val multiple = interstitials.tertiary as MaxMultipleInterstitials
                    Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: Interstitial loaded $callbackAdUnitId")
                    val interstitialUnit = multiple.getAdUnitById(callbackAdUnitId)
                    if (interstitialUnit == null) {
                        Logger2.error("Mediation: Max:", "MaxInterstitial: adUnit not present for interstitial in onAdLoaded")
                    } else {
                        val placementName = interstitialUnit.name
                        Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: loaded placement name $placementName")
                        // Each format branch first clears loadInProgress and stamps the load time.
                        // The SDK's revenue, network, placement and creative are copied, and the
                        // unit is marked loaded, only when AdUnitManager reports it ready; this
                        // branch also resets retryCount.
                        interstitialUnit.loadInProgress = false
                        interstitialUnit.setLoadTimeStamp()
                        interstitialUnit.retryCount = 0
                        val owner = multiple.manager as MaxController
                        if (AdUnitManager.isInterstitialReady(interstitialUnit)) {
                            interstitialUnit.updateRevenue(maxAd.revenue)
                            interstitialUnit.adNetworkName = maxAd.networkName
                            interstitialUnit.updateNetworkPlacement(maxAd.networkPlacement)
                            interstitialUnit.creativeId = maxAd.adReviewCreativeId ?: ""
                            interstitialUnit.setLoaded(true)
                            interstitialUnit.notifyLoaded()
                        }
                        // Written back even when the unit is not ready, so the cleared
                        // loadInProgress and the new timestamp are stored.
                        multiple.putAdUnit(placementName, interstitialUnit)

                        val ownerHolder = owner.configHolder
                        val bucket = ownerHolder.b_3.getAdLoadedBucketData()
                        val bucketId = bucket?.bucket ?: -1
                        val loadedCount = multiple.countLoadedInterstitials()
                        val totalCount = multiple.countInitializedAdUnits()
                        val backfillLoaded = multiple.isAvailable("RV_BACKFILL")
                        // The state key is loaded count @ initialized count @ whether the backfill
                        // is available @ configuration key, for example 2@4@true followed by the
                        // key.
                        val stateKey =
                            "$loadedCount@$totalCount@$backfillLoaded@${ownerHolder.b_3.configurationKey()}"
                        val loadStart = interstitialUnit.requestTimeStamp
                        // Seconds since session start are the current milliseconds divided by 1000
                        // minus sessionStartTime. For example, 1700 now and a start of 1000 give
                        // 700.
                        val sessionSeconds =
                            Clock.nowMillis() / 1000 - (AdSdk.get().session.target as SessionInfo).sessionStartTime
                        val timingKey = "$loadStart@$sessionSeconds@${interstitialUnit.loadCount}@${interstitialUnit.loadTrigger}"
                        val network = interstitialUnit.adNetworkName
                        val unitCpm = interstitialUnit.getRevenue() * 1000
                        val floorCeiling = interstitialUnit.floorCeiling
                        // An empty ceiling is reported as "1000.0" and an empty floor as "0.0".
                        // hasCeiling and hasFloor are true only when the stored text is set and
                        // differs from those defaults.
                        val ceilingText = if (floorCeiling.length == 0) "1000.0" else floorCeiling
                        val hasCeiling = interstitialUnit.floorCeiling != "" && interstitialUnit.floorCeiling != "1000.0"
                        val floorValue = interstitialUnit.floorValue
                        val floorText = if (floorValue.length == 0) "0.0" else floorValue
                        val hasFloor = interstitialUnit.floorValue != "" && interstitialUnit.floorValue != "0.0"
                        val floorIndex = interstitialUnit.floorIndex
                        val waterfallInfo = interstitialUnit.waterfallInfo
                        val revenueKey =
                            "$network@$unitCpm@$ceilingText@$hasCeiling@$floorText@$hasFloor@$floorIndex@$bucketId@$waterfallInfo"
                        val unitKey = "${interstitialUnit.adUnitId}@$placementName@${multiple.getPricePoint()}"
                        MediationManager.logMaxTracking("multiple_interstitials", "load", stateKey, timingKey, revenueKey, unitKey)
                        AdBridge.onAdLoadedByType("INTERSTITIAL")
                    }
                } else {
                    val single = interstitials.secondary as MaxInterstitials
                    Logger2.debug("Mediation: Max:", "MaxInterstitials: Interstitial loaded $callbackAdUnitId")
                    val interstitialUnit = single.findByAdUnitId(callbackAdUnitId)
                    if (interstitialUnit == null) {
                        Logger2.error("Mediation: Max:", "MaxInterstitial: adUnit not present for interstitial in onAdLoaded")
                    } else {
                        val placementName = interstitialUnit.name
                        Logger2.debug("Mediation: Max:", "MaxInterstitials: loaded placement name $placementName")
                        interstitialUnit.loadInProgress = false
                        interstitialUnit.setLoadTimeStamp()
                        if (AdUnitManager.isInterstitialReady(interstitialUnit)) {
                            interstitialUnit.updateRevenue(maxAd.revenue)
                            interstitialUnit.adNetworkName = maxAd.networkName
                            interstitialUnit.updateNetworkPlacement(maxAd.networkPlacement)
                            interstitialUnit.creativeId = maxAd.adReviewCreativeId ?: ""
                            interstitialUnit.setLoaded(true)
                            interstitialUnit.notifyLoaded()
                        }
                        single.putAdUnit(placementName, interstitialUnit)
                        AdBridge.onAdLoadedByType("INTERSTITIAL")
                    }
                }
            }

            2 -> {
                val banners = bannerController
                val isMultiple =
                    (((banners.owner as MaxController).configHolder.f_3 as AdBridge).secondary as FeatureToggle).isEnabled
                val adHeight = maxAd.adHeight
                val adWidth = maxAd.adWidth
                val creativeId = maxAd.adReviewCreativeId
                val networkPlacement = maxAd.networkPlacement
                val network = maxAd.networkName
                val callbackAdUnitId = maxAd.adUnitId
                if (isMultiple) {
                    val multiple = banners.multipleController as MaxMultipleBanners
                    val revenueText = AdInitializer.formatValue(maxAd.revenue)
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxMultipleBanners: Banner loaded: id $callbackAdUnitId, network $network revenue $revenueText"
                    )
                    val bannerUnit = multiple.findAdUnit(callbackAdUnitId)
                    if (bannerUnit == null) {
                        Logger2.error("Mediation: Max:", "MaxMultipleBanners: adUnit not present for banner in onAdLoaded $callbackAdUnitId")
                    } else {
                        if (AdSdk.get().isAutomationEnabled()) {
                            Logger2.debug(
                                "Mediation: Max:",
                                "MaxMultipleBanners: Banner loaded: id ${bannerUnit.adUnitId}, network ${bannerUnit.adNetworkName} revenue ${AdInitializer.formatValue(bannerUnit.getRevenue())}"
                            )
                        }
                        // The state key is session id @ loaded banners @ initialized banner units.
                        val stateKey =
                            "${(AdSdk.get().session.target as SessionInfo).sessionId}@${multiple.countLoadedBanners()}@${multiple.countInitializedAdUnits()}"
                        val loadStart = bannerUnit.requestTimeStamp
                        val loadEnd = bannerUnit.loadTimeStamp
                        // These keys are built before the unit is updated below, so they carry its
                        // timestamps from before setLoadTimeStamp runs.
                        val timingKey = "$loadStart@$loadEnd@${bannerUnit.loadTrigger}"
                        val revenueKey = "$network@${AdInitializer.formatValue(maxAd.revenue * 1000)}"
                        val placementName = bannerUnit.name
                        val unitKey = "${bannerUnit.adUnitId}@$placementName"
                        MediationManager.logMaxTracking("banner", "load", stateKey, timingKey, revenueKey, unitKey)
                        bannerUnit.updateRevenue(maxAd.revenue)
                        bannerUnit.adNetworkName = network
                        bannerUnit.updateNetworkPlacement(networkPlacement)
                        bannerUnit.creativeId = creativeId ?: ""
                        bannerUnit.loadInProgress = false
                        bannerUnit.setLoaded(true)
                        bannerUnit.setLoadTimeStamp()
                        bannerUnit.lastLoadedAdWidth = adWidth
                        bannerUnit.lastLoadedAdHeight = adHeight
                        // Saved before the show check, so the store already holds the updated unit
                        // when checkAndShowPlacement runs, and saved again after notifyLoaded.
                        multiple.saveAdUnit(placementName, bannerUnit)
                        if (multiple.isShown) {
                            multiple.checkAndShowPlacement(bannerUnit)
                        }
                        bannerUnit.notifyLoaded()
                        multiple.saveAdUnit(placementName, bannerUnit)
                        AdBridge.onAdLoadedByType("BANNER")
                    }
                } else {
                    val single = banners.singleController as MaxController2
                    Logger2.debug("Mediation: Max:", "MaxBanners: Banner loaded - ${maxAd.formatLabel} - cpm - ${maxAd.revenue * 1000}")
                    val bannerUnit = single.getBannerAdUnit(callbackAdUnitId)
                    if (bannerUnit == null) {
                        Logger2.error("Mediation: Max:", "MaxBanners: adUnit not present for banner in onAdLoaded")
                    } else {
                        if (AdSdk.get().isAutomationEnabled()) {
                            Logger2.debug("Mediation: Max:", "MaxBanners: Banner loaded - ${bannerUnit.adUnitId} - cpm - ${(bannerUnit.getRevenue() * 1000)}")
                        }
                        // Single mode always reports one loaded unit out of one.
                        val stateKey = "${(AdSdk.get().session.target as SessionInfo).sessionId}@1@1"
                        val loadStart = bannerUnit.requestTimeStamp
                        val loadEnd = bannerUnit.loadTimeStamp
                        val timingKey = "$loadStart@$loadEnd@${bannerUnit.loadTrigger}"
                        val formatter = Formatter(Locale.US)
                        formatter.format("%.6f", maxAd.revenue * 1000)
                        val formattedCpm = "" + formatter
                        formatter.close()
                        val revenueKey = "$network@$formattedCpm"
                        val placementName = bannerUnit.name
                        val unitKey = "${bannerUnit.adUnitId}@$placementName"
                        MediationManager.logMaxTracking("banner", "load", stateKey, timingKey, revenueKey, unitKey)
                        val sessionLabel = (AdSdk.get().session.target as SessionInfo).sessionId
                        val viewKey = "$sessionLabel@0@${bannerUnit.loadTrigger}"
                        val viewTimingKey = "${bannerUnit.loadTimeStamp}@${bannerUnit.viewTimeStamp}@${bannerUnit.viewTrigger}"
                        // Single banners also log a view event at load time, using viewTimeStamp
                        // and viewTrigger as they currently stand on the unit.
                        MediationManager.logMaxTracking("banner", "view", viewKey, viewTimingKey, maxAd.networkName, unitKey)
                        bannerUnit.loadInProgress = false
                        bannerUnit.setLoaded(true)
                        bannerUnit.updateRevenue(maxAd.revenue)
                        bannerUnit.adNetworkName = network
                        bannerUnit.updateNetworkPlacement(networkPlacement)
                        bannerUnit.creativeId = creativeId ?: ""
                        bannerUnit.lastLoadedAdWidth = adWidth
                        bannerUnit.lastLoadedAdHeight = adHeight
                        bannerUnit.notifyLoaded()
                        single.saveBannerAdUnit(placementName, bannerUnit)
                        // With no show pending, auto refresh is stopped on the UI thread. This
                        // needs a current activity; when there is none, nothing is stopped.
                        if (single.showRequested) {
                            single.showBanner()
                        } else {
                            val view = AdViewCache.getBannerView(bannerUnit.adUnitId)
                            if (view == null) {
                                Logger2.error("Mediation: Max:", "MaxBanners: adView not present for banner in stopAutoRefresh")
                            } else {
                                val activity = ActivityHolder.getInstance().currentActivity
                                activity?.runOnUiThread { view.stopAutoRefresh() }
                            }
                        }
                        AdBridge.onAdLoadedByType("BANNER")
                    }
                }
            }

            3 -> {
                val callbackAdUnitId = maxAd.adUnitId
                Logger2.debug("Mediation: Max:", "MaxRewardedVideos: Rewarded Video loaded $callbackAdUnitId")

                // Looks only in the rewarded controller, since getMediationAdType has already
                // chosen type 3.
                val foundAdUnit = rewardedController.getRewardedVideoAdUnit(callbackAdUnitId)

                if (foundAdUnit != null) {
                    val placementName = foundAdUnit.name
                    Logger2.debug("Mediation: Max:", "MaxRewardedVideos: loaded placement name $placementName")
                    foundAdUnit.loadInProgress = false
                    foundAdUnit.setLoadTimeStamp()
                    if (AdUnitManager.isRewardedReady(foundAdUnit)) {
                        foundAdUnit.updateRevenue(maxAd.revenue)
                        foundAdUnit.adNetworkName = maxAd.networkName
                        foundAdUnit.updateNetworkPlacement(maxAd.networkPlacement)
                        foundAdUnit.creativeId = maxAd.adReviewCreativeId ?: ""
                        foundAdUnit.setLoaded(true)
                        foundAdUnit.notifyLoaded()
                    }
                    // Saved whether or not isRewardedReady passed, so the cleared loadInProgress
                    // and the timestamp are kept.
                    rewardedController.saveRewardedVideoAdUnit(placementName, foundAdUnit)
                    AdBridge.onAdLoadedByType("REWARDED")
                } else {
                    Logger2.error("Mediation: Max:", "MaxRewardedVideos: adUnit not present for rewarded video in onAdLoaded")
                }
            }

            4 -> {
                val callbackAdUnitId = maxAd.adUnitId
                Logger2.debug("Mediation: Max:", "MaxAppOpen: App Open loaded ${maxAd.formatLabel}")

                val foundAdUnit = appOpenController.getAdUnitByAdUnitId(callbackAdUnitId)
                if (foundAdUnit != null) {
                    val placementName = foundAdUnit.name
                    Logger2.debug("Mediation: Max:", "MaxAppOpen: loaded placement name $placementName")
                    foundAdUnit.loadInProgress = false
                    foundAdUnit.setLoadTimeStamp()
                    if (AdUnitManager.isAppOpenReady(foundAdUnit)) {
                        foundAdUnit.updateRevenue(maxAd.revenue)
                        foundAdUnit.adNetworkName = maxAd.networkName
                        foundAdUnit.updateNetworkPlacement(maxAd.networkPlacement)
                        foundAdUnit.creativeId = maxAd.adReviewCreativeId ?: ""
                        foundAdUnit.setLoaded(true)
                        foundAdUnit.notifyLoaded()
                    }
                    // Stored back under its name whether or not isAppOpenReady passed.
                    appOpenController.mapNameToAdUnit(placementName, foundAdUnit)
                    AdBridge.onAdLoadedByType("APP_OPEN")
                } else {
                    Logger2.error("Mediation: Max:", "MaxAppOpen: adUnit not present for app open in onAdLoaded")
                }
            }
        }

        // Only interstitial and rewarded loads reach the session's ad event logger, together with
        // the per-format counts from adUnitCounts.
        if (adType == 1 || adType == 3) {
            AdSdk.get().session.adEventLogger.logAdEvent(adController, "load", adUnitCounts())
        }

        if (AdSdk.get().isAutomationEnabled()) {
            // A non-empty automation label replaces the unit's label; an empty one leaves it
            // unchanged.
            if (AutomationData.getLabel(adController).length > 0) {
                adController.automationLabel = AutomationData.getLabel(adController)
            }
        }

        val session = AdSdk.get().session
        val adUnitName = adController.name
        // AdUnitLoadedTask is launched for every load that reaches this point, whatever its type.
        CoroutineLauncher.launch(AdUnitLoadedTask(session, adUnitName, null), com.renlarix.sdk.b(10))
        val inactivityFeature = session.inactivityFeature
        if (inactivityFeature.config.adUnitNames.contains(adUnitName)) {
        }
    }

    /**
     * Mirrors grantConsent: it clears consent, turns do-not-sell on, and reports the consent value
     * AppLovin returns afterwards.
     */
    fun revokeConsent() {
        Logger2.debug("Mediation: Max:", "MaxController: revokeConsent")
        MediationManager.setConsent("false")
        AppLovinPrivacySettings.setHasUserConsent(false, ActivityHolder.getInstance().activity)
        AppLovinPrivacySettings.setDoNotSell(true, ActivityHolder.getInstance().activity)
        MediationManager.setConsentStatus(AppLovinPrivacySettings.hasUserConsent(ActivityHolder.getInstance().activity).toString())
    }

    /** A slot-1 interstitial's impression under interstitial caching: its multiple-interstitials view CPM is logged. */
    fun onImpressionReceived(adUnit: AdUnitData, maxAd: MaxAdInfo) = logInterstitialViewCpm(adUnit, maxAd)

    /**
     * Logs a view_cpm event pairing the shown ad's revenue with the CPMs of the other units
     * competing for the slot at that moment.
     */
    fun logInterstitialViewCpm(adUnit: AdUnitData, maxAd: MaxAdInfo) {
        val interstitials = interstitialController
        val refreshCount = interstitials.readyCount()

        var baseInterstitialCount = refreshCount
        // A shown interstitial no longer marked loaded is counted back in; for example, 2 ready
        // plus this one gives 3.
        if (!adUnit.isLoaded && adUnit.mediationAdType == 1) baseInterstitialCount++

        var mainKey = baseInterstitialCount.toString() + "@" + interstitials.getAvailablePlacements().size + "@"
        // This is the raw revenue as text, not multiplied by 1000.
        val cpm = "" + maxAd.revenue
        val adUnitKey = "${adUnit.adUnitId}@${adUnit.name}"
        // showSource 7 is what showScreenTransitionAd sets, so those views get a screen_transition
        // suffix.
        val availableReloadAd = if (adUnit.showSource == 7) "$adUnitKey@screen_transition" else adUnitKey

        val rvData1 = getAdUnit("RV_BACKFILL")
        val top1 = AdInitializer.formatValue(if (rvData1 != null) rvData1.getRevenue() * 1000 else 0.0)

        val bidderData1 = getAdUnit("VIDEO_1")
        val bidder1 = AdInitializer.formatValue(if (bidderData1 != null) bidderData1.getRevenue() * 1000 else 0.0)

        val bidderData2 = getAdUnit("VIDEO_2")
        val bidderValue2 = if (bidderData2 != null) bidderData2.getRevenue() * 1000 else 0.0
        val bidder2 = AdInitializer.formatValue(bidderValue2)

        val reloadDataArg: String
        val config = configHolder.b_3
        if (config.interstitialEnabled) {
            // Example main key: "3@4@true@false".
            mainKey = mainKey + config.rewardedBackfillEnabled + "@" + config.rewardedVideoAsInterstitialEnabled
            val multipleAdapters =
                if (((interstitials.primary as MaxController).configHolder.b_3).interstitialEnabled) {
                    val adaptersCpmString = StringBuilder()
                    for (entry in (interstitials.tertiary as MaxMultipleInterstitials).getAdUnits().entries) {
                        val value = entry.value as AdUnitIt?
                        if (value != null && value.isLoaded) {
                            val name = value.name
                            if (name == "RV_BACKFILL") continue
                            // Each entry is IT plus the last character of the name, then its CPM.
                            // For example, interstitial_1 at 1.5 and interstitial_2 at 0.8 give
                            // "IT1-1.5@IT2-0.8" once the trailing @ is cut.
                            adaptersCpmString.append("IT${name.last()}-")
                            adaptersCpmString.append(value.getRevenue() * 1000)
                            adaptersCpmString.append("@")
                        }
                    }
                    if (adaptersCpmString.length > 0) adaptersCpmString.substring(0, adaptersCpmString.length - 1) else ""
                } else {
                    val single = (interstitials.secondary as MaxInterstitials).getAdUnit("INTERSTITIAL")
                    "IT-" + (if (single != null) single.getRevenue() * 1000 else 0.0)
                }
            // VI carries the RV_BACKFILL CPM, and RV1 and RV2 the two rewarded videos, each
            // formatted through AdInitializer.formatValue.
            reloadDataArg = "$multipleAdapters@VI-$top1@RV1-$bidder1@RV2-$bidder2"
        } else {
            reloadDataArg = ""
        }

        MediationManager.logMaxTracking("multiple_interstitials", "view_cpm", mainKey, reloadDataArg, cpm, availableReloadAd)
    }

    /**
     * Tries the names in order and returns true at the first ad actually shown. Only loaded
     * interstitial (type 1) and app-open (type 4) units are tried; banners and rewarded units are
     * passed over.
     */
    fun showScreenTransitionAd(adUnitNames: Array<String>): Boolean {
        for (placement in adUnitNames) {
            val adUnit = getAdUnit(placement)
            if (adUnit == null || !adUnit.isLoaded) continue

            when (adUnit.mediationAdType) {
                1 -> {
                    val interstitials = interstitialController
                    if (interstitials.isAvailable(placement)) {
                        interstitials.prepareShow(7, placement)
                        val shown = interstitials.show(placement)
                        // A failed show starts a reload and the loop moves on to the next name;
                        // showResult is recorded either way.
                        if (!shown) interstitials.loadInterstitials()
                        adUnit.showResult = ShowTracker.describe(adUnit)
                        if (shown) return true
                    }
                }
                4 -> {
                    val appOpen = appOpenController
                    if (appOpen.isAvailable(placement)) {
                        val appOpenAdUnit = appOpen.getAdUnitByName(placement)
                        if (appOpenAdUnit != null) {
                            // Marks the unit as a screen transition show, source 7, and writes it
                            // back before showing.
                            appOpenAdUnit.showSource = 7
                            appOpen.mapNameToAdUnit(appOpenAdUnit.name, appOpenAdUnit)
                        }
                        val shown = appOpen.show(placement)
                        if (!shown) appOpen.load(placement)
                        adUnit.showResult = ShowTracker.describe(adUnit)
                        if (shown) return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Records the request, and until isBannerShowing is true returns true without showing
     * anything.
     */
    fun showBanner(): Boolean {
        isBannerRequested = true
        if (!isBannerShowing) return true
        Logger2.debug("Mediation: Max:", "MaxController: showBanner")

        val banners = bannerController
        val shown: Boolean
        if (!banners.isInitialized) {
            Logger2.error("Mediation: Max:", "BannerController: show: Banner not initialized")
            shown = false
        } else {
            val showingGravity = AdSdk.get().remoteConfig().isBannerPlacementOnTop()
            val controller = banners.singleController as MaxController2
            val multipleController = banners.multipleController as MaxMultipleBanners
            val owner = banners.owner as MaxController

            // When remote config's top placement differs from the last applied position, multiple
            // mode is flagged to reposition, while single mode moves the BANNER unit now only if a
            // show is pending. isOnTop is then updated, so each change is applied once.
            if (banners.isOnTop != showingGravity) {
                if (((owner.configHolder.f_3 as AdBridge).secondary as FeatureToggle).isEnabled) {
                    multipleController.positionChanged = true
                    multipleController.isTop = showingGravity
                } else {
                    Logger2.debug("Mediation: Max:", "MaxBanners: show: changePosition - BANNER")
                    if (controller.showRequested) {
                        val placementName = "BANNER"
                        if (placementName != "null") {
                            val adUnit = AdViewCache.getAdByName(placementName)
                            if (adUnit == null) {
                                Logger2.error("Mediation: Max:", "MaxBanners: adUnit not present for banner in show")
                            } else {
                                val bannerOwner = controller.adsManager
                                AdUnitManager.setBannerPosition(adUnit, showingGravity)
                                BannerController.applyPosition(bannerOwner.adUnitManager, adUnit)
                            }
                        } else {
                            Logger2.error("Mediation: Max:", "MaxBanners: placement name not valid for banner in show")
                        }
                    }
                }
                banners.isOnTop = showingGravity
            }

            // Multiple mode picks a placement itself, given a null argument; single mode shows its
            // one banner.
            if (((owner.configHolder.f_3 as AdBridge).secondary as FeatureToggle).isEnabled) {
                Logger2.debug("Mediation: Max:", "MaxMultipleBanners: show: placement - ")
                shown = multipleController.checkAndShowPlacement(null)
            } else {
                shown = controller.showBanner()
            }
        }
        return shown
    }

    /**
     * Writes a unit back into its format's store under its name, choosing the multiple or single
     * store by the current flags. A unit whose class does not match its type fails the cast and is
     * only logged, and other type codes are ignored.
     */
    fun updateAdUnit(adUnit: AdUnitData) {
        val adType = adUnit.mediationAdType
        val placementName = adUnit.name
        try {
            when (adType) {
                4 -> {
                    appOpenController.mapNameToAdUnit(placementName, adUnit as AdUnitAppOpen)
                }

                2 -> {
                    val banners = bannerController
                    val bannerAdUnit = adUnit as BannerAdUnit
                    if ((((banners.owner as MaxController).configHolder.f_3 as AdBridge).secondary as FeatureToggle).isEnabled) {
                        (banners.multipleController as MaxMultipleBanners).saveAdUnit(placementName, bannerAdUnit)
                    } else {
                        (banners.singleController as MaxController2).saveBannerAdUnit(placementName, bannerAdUnit)
                    }
                }

                1 -> {
                    val interstitials = interstitialController
                    val interstitialAdUnit = adUnit as AdUnitIt
                    if (((interstitials.primary as MaxController).configHolder.b_3).interstitialEnabled) {
                        (interstitials.tertiary as MaxMultipleInterstitials).putAdUnit(placementName, interstitialAdUnit)
                    } else {
                        (interstitials.secondary as MaxInterstitials).putAdUnit(placementName, interstitialAdUnit)
                    }
                }

                3 -> {
                    rewardedController.saveRewardedVideoAdUnit(placementName, adUnit as AdUnitRv)
                }

                else -> {
                }
            }
        } catch (e: Exception) {
            Logger2.error("Mediation: Max:", "Could not update AdUnit map from MaxController")
        }
    }

    /** Shows the unit under its placement name by its type; other types show nothing. */
    fun show(adUnit: AdUnitData): Boolean = when (adUnit.mediationAdType) {
        1 -> interstitialController.show(adUnit.name)
        // A banner show ignores which unit was passed and goes through showBanner, so it returns
        // true before initialization.
        2 -> showBanner()
        3 -> rewardedController.show(adUnit.name)
        4 -> appOpenController.show(adUnit.name)
        else -> false
    }

    /**
     * Returns at once: syncUserId runs on a coroutine, and its failures go to a
     * UserSyncErrorHandler built with the same id.
     */
    fun updateUserIdentifier(s: String) {
        Logger2.debug("Mediation: Max:", "MaxController: updateUserIdentifier - $s")
        CoroutineLauncher.launch({ syncUserId(s) }, UserSyncErrorHandler(s))
    }
}
