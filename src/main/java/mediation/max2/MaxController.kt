/*
 * Manages MAX rewarded-video and banner ad units. It builds ad unit records from placement names
 * and ids and keeps them in RewardedAdCache and AdViewCache. It loads and shows ads through cached
 * MaxRewardedAd objects and the adsManager's adUnitManager, and turns rewarded-video callbacks
 * into logged events and AdBridge dispatches. For rewarded video the order is updateAdUnit, then
 * createRewardedVideoAdObj, then loadRewardedVideo, with isRewardedVideoAvailable gating
 * showRewardedVideo. onUserRewarded and onRewardedVideoHidden then settle the reward through the
 * shared rewarded flag. The rewarded, showRequested and initialized fields are shared by the
 * rewarded and banner paths, and adsManager must be assigned before any method that reads it.
 */
package mediation.max2

import ads.mediation2.MediationManager
import ad.model.AdUnitRv
import ad.model.BannerAdUnit
import ads.mediation2.ActivityHolder
import ads.pricing.PriceCeilingBannerConfig
import app.ads7.AdViewCache
import app.ads7.RewardedAdCache
import app.bids.RewardedBidCallback
import app.ceiling.BannerCeilingState
import app.clicks.ConfirmedClickConfig
import app.download.Logger2
import app.feature.FeatureConfigHolder
import app.mediation3.AdBridge
import app.remoteconfig.SessionState
import app.reporting.ReportingConfig
import app.sensor.AppUtils
import app.variants.FeatureVariant
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.ads.MaxRewardedAd
import mediation.max3.MaxAdEventListener
import mediation.max3.MaxAdInfo
import mediation.max3.MaxController as MaxManager
import sdk.AdSdk
import ads.mediation2.mediationManager
import ads.mediation2.sessionStateHolder
import ads.mediation2.adListener
import ads.mediation2.adsConfig
import ads.mediation2.adTimesInfo
import ads.mediation2.config
import ads.mediation2.isMaxEnabled
import app.ceiling.trackingUtil

/**
 * One instance holds the cross-call flags; the ad unit records themselves live in the caches, so
 * every change to a unit is written back through a save call.
 */
class MaxController {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so
     * adUnitManager, amazonFeatures and configHolder are all unreachable until the owner sets it.
     */
    lateinit var adsManager: MaxManager
    /**
     * onUserRewarded sets this to true. showRewardedVideo, showBanner and a logged grant in
     * onRewardedVideoHidden set it back to false.
     */
    var rewarded: Boolean = false
    var state: Any? = null
    /**
     * Nothing in this class sets it; while false, isRewardedVideoAvailable, showRewardedVideo and
     * showBanner all return false.
     */
    var initialized: Boolean = false
    /**
     * showRewardedVideo and showBanner set this and onShowFailed clears it; loadBanner reads it to
     * decide whether to schedule a banner refresh.
     */
    var showRequested: Boolean = false
    /** The rewarded placement names, set by the owning controller. */
    var payload: List<String> = emptyList()

    companion object {
        // Accepts only the names "VIDEO_1" and "VIDEO_2" together with an id that is non-null,
        // non-empty and not the literal "null"; anything else yields null. For example,
        // ("VIDEO_2", "") returns null, while ("VIDEO_1", "abc") returns AdUnitRv("VIDEO_1",
        // "abc", 1).
        fun createRewardedVideoAdUnit(name: String, adUnitId: String?): AdUnitRv? {
            Logger2.debug(
                "Mediation: Max:",
                "MaxRewardedVideos: createRewardedVideoAdUnit: name - $name adUnitId - $adUnitId"
            )

            val validName = name.isNotEmpty() && name != "null"
                    && (name == "VIDEO_1" || name == "VIDEO_2")
                    && adUnitId != null && adUnitId.isNotEmpty() && adUnitId != "null"

            // The !! cannot throw here because validName already requires adUnitId to be non-null.
            return if (validName) AdUnitRv(name, adUnitId!!, 1) else null
        }

        // The name is fixed, so the result depends only on adUnitId, using the same non-empty and
        // not-"null" rules as the rewarded variant.
        fun createBannerAdUnit(adUnitId: String?): BannerAdUnit? {
            val name = "BANNER"
            Logger2.debug(
                "Mediation: Max:",
                "MaxBanners: createBannerAdUnit: name - $name adUnitId - $adUnitId"
            )

            val validName = name.isNotEmpty() && name != "null"
                    && name == "BANNER"
                    && adUnitId != null && adUnitId.isNotEmpty() && adUnitId != "null"

            return if (validName) BannerAdUnit(name, adUnitId!!, 1) else null
        }
    }

    /**
     * The placement is only logged; the dispatch carries just the "REWARDED" type and the failure
     * reason, which may be null.
     */
    fun onRewardedVideoFailed(adInfo: MaxAdInfo, reason: String?) {
        val placement = adInfo.placement
        Logger2.debug("Mediation: Max:", "MaxRewardedVideos: Rewarded Video view failed $placement")
        AdBridge.dispatchDisplayFailed("REWARDED", reason)
    }

    fun onRewardedVideoClicked(adInfo: MaxAdInfo) {
        val placement = adInfo.placement
        Logger2.debug("Mediation: Max:", "MaxRewardedVideos: Rewarded Video clicked $placement")
        AdBridge.dispatchClicked("REWARDED")
    }

    /**
     * An unknown placement is ignored silently. Otherwise the new gamePlacement is stored back
     * under the unit's own name.
     */
    fun setAdUnitState(gamePlacement: Int, placement: String) {
        val adUnit = findRewardedVideoAdUnit(placement)
        if (adUnit == null) return

        adUnit.gamePlacement = gamePlacement
        saveRewardedVideoAdUnit(adUnit.name, adUnit)
    }


    /**
     * Rewarded units are keyed by their name, so the placement string must equal a unit name such
     * as "VIDEO_1".
     */
    fun findRewardedVideoAdUnit(placement: String): AdUnitRv? {
        val map = RewardedAdCache.adUnitInfoByName
        return if (map.containsKey(placement)) map[placement] as AdUnitRv? else null
    }


    /**
     * Resolves in two steps: the id maps to a name in nativeAdsByName, and the name maps to the
     * unit through getAdByName. A miss at either step returns null.
     */
    fun getBannerAdUnit(adUnitId: String): BannerAdUnit? {
        val map = AdViewCache.nativeAdsByName
        val name = if (map.containsKey(adUnitId)) map[adUnitId] as String?
         else null
        return if (name != null) AdViewCache.getAdByName(name) else null
    }


    /**
     * Same two-step lookup for rewarded units: unusedAdsMap maps id to name and adUnitInfoByName
     * maps name to unit. Both entries are written by updateAdUnit.
     */
    fun getRewardedVideoAdUnit(adUnitId: String): AdUnitRv? {
        val map = RewardedAdCache.unusedAdsMap
        val name = if (map.containsKey(adUnitId)) map[adUnitId] as String? else null
        var adUnit: AdUnitRv? = null
        if (name != null) {
            val infoMap = RewardedAdCache.adUnitInfoByName
            if (infoMap.containsKey(name)) adUnit = infoMap[name] as AdUnitRv?
        }
        return adUnit
    }

    /**
     * Writes the mapping and reads it back to verify it; a mismatch is only logged and is not
     * reported to the caller.
     */
    fun updateAdUnitIdToNameMap(adUnitId: String, name: String) {
        val map = RewardedAdCache.unusedAdsMap
        map[adUnitId] = name
        val storedName = map[adUnitId] as String?
        if (storedName == null || storedName.isEmpty() || storedName == "null" || storedName != name) {
            Logger2.error("Mediation: Max:", "MaxRewardedVideos: Video updateAdUnitIdToNameMap could not write to map")
        }
    }

    fun saveRewardedVideoAdUnit(name: String, adUnit: AdUnitRv?) {
        RewardedAdCache.setAdUnitInfo(name, adUnit)
    }

    fun saveBannerAdUnit(name: String, adUnit: BannerAdUnit?) {
        adsManager.adUnitManager.storeBannerAdUnit(name, adUnit)
    }

    /**
     * Sets gamePlacement to 3 on every non-null cached rewarded unit and saves each one back under
     * its name.
     */
    fun resetAllAdUnits() {
        for ((_, value) in RewardedAdCache.adUnitInfoByName) {
            val info = value as AdUnitRv?
            if (info == null) continue
            info.gamePlacement = 3
            saveRewardedVideoAdUnit(info.name, info)
        }
    }

    /**
     * Returns without any effect when MAX is disabled in the SDK config.
     */
    fun updateAdUnit(placement: String, adUnitIds: List<String>) {
        if (!AdSdk.getInstance().config.isMaxEnabled) return

        // VIDEO_1 takes the first id and VIDEO_2 takes the second. For example, VIDEO_2 with a
        // one-element list gets "", which createRewardedVideoAdUnit rejects, so the method warns
        // and stores nothing.
        val videoAdUnit = when {
            placement == "VIDEO_1" && adUnitIds.isNotEmpty() -> adUnitIds[0]
            placement == "VIDEO_2" && adUnitIds.size >= 2 -> adUnitIds[1]
            else -> ""
        }

        Logger2.debug("Health: Mediation:", "AdUnitsComputed: $placement adUnit - $videoAdUnit")
        // The health event is logged before validation, so an empty id is still reported.
        MediationManager.logHealth("mediation_adunits", placement, videoAdUnit, "", "")

        Logger2.debug("Mediation: Max:", "MaxRewardedVideos: updateAdUnit $videoAdUnit")
        val adUnit = createRewardedVideoAdUnit(placement, videoAdUnit)

        if (adUnit == null) {
            Logger2.warn("Mediation: Max:", "MaxRewardedVideos: Rewarded video could not assign ad unit Id")
            return
        }

        val name = adUnit.name
        // The unit is saved before its id-to-name entry is written, so getRewardedVideoAdUnit can
        // resolve the id as soon as the mapping exists.
        saveRewardedVideoAdUnit(name, adUnit)
        updateAdUnitIdToNameMap(adUnit.adUnitId, name)
    }


    /**
     * Builds an ad object only when none is cached for the unit's id, which is why
     * reloadRewardedVideo clears the cache entry first. The current activity must be non-null or
     * the !! throws.
     */
    fun createRewardedVideoAdObj(adUnit: AdUnitRv) {
        Logger2.debug("Mediation: Max:", "MaxRewardedVideos: createRewardedVideoAdObj: adUnit - $adUnit")

        if (RewardedAdCache.getRewardedAd(adUnit.adUnitId) == null) {
            val adObj = MaxRewardedAd.getInstance(adUnit.adUnitId, ActivityHolder.getInstance().activity!!)
            // One shared listener instance receives revenue, ad, review and request callbacks for
            // every rewarded ad object.
            val listener = MaxAdEventListener.instance
            adObj.setRevenueListener(listener)
            adObj.setListener(listener)
            adObj.setAdReviewListener(listener)
            adObj.setRequestListener(listener)
            RewardedAdCache.setRewardedAd(adUnit.adUnitId, adObj)
        }
    }



    /**
     * Returns early for an unknown placement, a load already in progress or an ad that is already
     * loaded, so repeated calls do not issue duplicate requests.
     */
    fun loadRewardedVideo(placement: String) {
        Logger2.debug("Mediation: Max:", "MaxRewardedVideos: load: placement - $placement")
        val adUnit = findRewardedVideoAdUnit(placement)

        if (adUnit == null) {
            Logger2.error("Mediation: Max:", "MaxRewardedVideos: adUnit not present for rewarded video in load $placement")
            return
        }

        if (adUnit.loadInProgress) {
            Logger2.debug("Mediation: Max:", "MaxRewardedVideos: Rewarded Video load already in progress")
            return
        }

        if (adUnit.isLoaded) {
            Logger2.debug("Mediation: Max:", "MaxRewardedVideos: Rewarded Video loaded already")
            return
        }

        Logger2.debug("Mediation: Max:", "MaxRewardedVideos: Calling to load rewarded video")
        adUnit.incrementRequestCount()
        adUnit.loadInProgress = true
        adUnit.setRequestTimeStamp()

        val name = adUnit.name
        // Counters are stored before the ad object lookup, so they are already saved when adObj is
        // missing; the in-progress flag is cleared again there.
        saveRewardedVideoAdUnit(name, adUnit)

        AdSdk.getInstance().adsConfig.adStateTracker.update()

        // Read before the ad object check, although it is used only on the VIDEO_1 path below.
        val areRewardedVideoAmazonBidsEnabled = adsManager.amazonFeatures.w2eStatus

        val adObj = RewardedAdCache.getRewardedAd(adUnit.adUnitId)
        if (adObj == null) {
            Logger2.error("Mediation: Max:", "MaxRewardedVideos: adObj not present for rewarded video in load $name")
            adUnit.loadInProgress = false
            return
        }

        // For VIDEO_1 with Amazon bids enabled, the first load sends an APS video bid request
        // whose callback wraps adObj, instead of calling loadAd directly. Once areAPSBidsSet is
        // true, later loads call loadAd. If the bid request throws, the flag stays false and the
        // next load tries the bid again.
        if (areRewardedVideoAmazonBidsEnabled && name == "VIDEO_1") {
            if (!adUnit.areAPSBidsSet) {
                Logger2.debug("Mediation: Max:", "MaxRewardedVideos: Amazon: Requesting rewarded videos bids")
                val dtbNetworkInfo = DTBAdNetworkInfo(DTBAdNetwork.MAX)
                val dtbAdRequest = DTBAdRequest(dtbNetworkInfo).apply {
                    setSizes(DTBAdSize.DTBVideo(320, 480, AppUtils.getGameSpecificValue("APS_REWARDED_VIDEO_SLOT_ID")))
                }
                try {
                    dtbAdRequest.loadAd(RewardedBidCallback(adObj, 0))
                    adUnit.areAPSBidsSet = true
                } catch (e: Exception) {
                    Logger2.error("Mediation: Max:", "MaxRewardedVideos: Amazon: Error in getting amazon rewarded video bids")
                }
            } else {
                adObj.loadAd()
            }
            // Stores the areAPSBidsSet value so the next call to findRewardedVideoAdUnit sees it.
            RewardedAdCache.setAdUnitInfo(name, adUnit)
        } else {
            adObj.loadAd()
        }

        val rewardState = if (adUnit.retryCount > 1) "retry" else "fresh"
        val infoMsg1 = "$rewardState@${adUnit.cpmCeil}@${adUnit.cpmFloor}"
        val impressionData = "${adUnit.adUnitId}@@@${adUnit.requestCount}"
        val timeSinceView = adUnit.getTimeSinceView().toString()

        MediationManager.logAdUnitEvent(adUnit, "request", timeSinceView, infoMsg1, impressionData)
    }


    /**
     * Returns true only when the controller is initialized, the placement is not VIDEO_2 while the
     * primary feature is enabled, the unit exists, and it is both marked loaded and reported ready
     * by adUnitManager.
     */
    fun isRewardedVideoAvailable(placement: String): Boolean {
        Logger2.debug("Mediation: Max:", "MaxRewardedVideos: isAvailable: placement - $placement")

        if (!initialized) return false
        if ((AdSdk.getInstance().adsConfig.adsFeatures.primaryHolder as FeatureConfigHolder).isEnabled
            && placement == "VIDEO_2") return false

        val adUnit = findRewardedVideoAdUnit(placement)
        if (adUnit == null) {
            Logger2.error("Mediation: Max:", "MaxRewardedVideos: adUnit not present for rewarded video in isAvailable")
            return false
        }

        return adUnit.isLoaded && adsManager.adUnitManager.isAdReady(adUnit)
    }

    // The rewarded controller as AdsManager reaches it.

    fun isAvailable(placement: String): Boolean = isRewardedVideoAvailable(placement)

    /**
     * Only records gamePlacement on the cached unit; it neither loads nor shows anything.
     */
    fun prepareShow(gamePlacement: Int, placement: String) = setAdUnitState(gamePlacement, placement)

    fun show(placement: String): Boolean = showRewardedVideo(placement)

    /** A show that did not start leaves no show pending. */
    fun onShowFailed() {
        showRequested = false
    }

    /**
     * Returns true once showAd has been called. Every other path returns false, and the caller is
     * expected to call onShowFailed to clear a pending show.
     */
    fun showRewardedVideo(placementName: String): Boolean {
        Logger2.debug("Mediation: Max:", "MaxRewardedVideos: show: placement - $placementName")

        if (!initialized) return false
        if ((AdSdk.getInstance().adsConfig.adsFeatures.primaryHolder as FeatureConfigHolder).isEnabled
            && placementName == "VIDEO_2") return false

        val adUnit = findRewardedVideoAdUnit(placementName)
        if (adUnit == null) {
            Logger2.error("Mediation: Max:", "MaxRewardedVideos: adUnit not present for rewarded video in load $placementName")
            return false
        }

        if (!isRewardedVideoAvailable(placementName)) {
            Logger2.error("Mediation: Max:", "MaxRewardedVideos: ad is not ready to show $placementName")
            return false
        }

        // Clearing rewarded here keeps a reward from an earlier show from counting toward this
        // one. Both flags change before the ad object lookup, so a missing object still leaves
        // showRequested set until onShowFailed.
        showRequested = true
        rewarded = false

        val adObj = RewardedAdCache.getRewardedAd(adUnit.adUnitId)
        if (adObj == null) {
            Logger2.error("Mediation: Max:", "MaxRewardedVideos: adObj not present for rewarded video in load")
            MediationManager.logAdUnitEvent(adUnit, "request_fail", "", "", "")
            return false
        }

        // The unit name is passed as the show placement argument.
        adObj.showAd(adUnit.name, ActivityHolder.getInstance().activity!!)

        // Unlike the load event, this payload also carries the click count after the request
        // count.
        val impressionData = "${adUnit.adUnitId}@@@${adUnit.requestCount}@${adUnit.clickCount}"
        MediationManager.logAdUnitEvent(adUnit, "view_request", "", "", impressionData)
        return true
    }


    /**
     * Does nothing while a load is in progress. Otherwise it destroys and uncaches the ad object,
     * resets revenue and the loaded flag, and starts a fresh load.
     */
    fun reloadRewardedVideo(placementName: String) {
        Logger2.debug("Mediation: Max:", "MaxRewardedVideos: reload - $placementName")
        val adUnit = findRewardedVideoAdUnit(placementName)

        if (adUnit == null) {
            Logger2.error("Mediation: Max:", "MaxRewardedVideos: adUnit not present for rewarded video in reload")
            return
        }

        if (adUnit.loadInProgress) return

        val adObj = RewardedAdCache.getRewardedAd(adUnit.adUnitId)
        if (adObj == null) {
            Logger2.error("Mediation: Max:", "MaxRewardedVideos: adObj not present for rewarded video in reloadRewardedVideo")
        } else {
            Logger2.debug("Mediation: Max:", "MaxRewardedVideos: destroying adObj - " + adObj.adUnitId)
            adObj.destroy()
            // Clearing the cache entry is what lets createRewardedVideoAdObj below build a new
            // object, since it only creates one when none is cached.
            RewardedAdCache.setRewardedAd(adUnit.adUnitId, null)
        }

        adUnit.updateRevenue(0.0)
        adUnit.setLoaded(false)
        // Saved before the load so loadRewardedVideo does not return early on its isLoaded check.
        saveRewardedVideoAdUnit(adUnit.name, adUnit)

        createRewardedVideoAdObj(adUnit)
        loadRewardedVideo(placementName)
    }



    /**
     * Returns true when a load is already in progress or the request was accepted. Returns false
     * when the unit is missing or requestBannerLoad fails.
     */
    fun loadBanner(): Boolean {
        Logger2.debug("Mediation: Max:", "MaxBanners: load")

        val adUnit = AdViewCache.getAdByName("BANNER")
        if (adUnit == null) {
            Logger2.error("Mediation: Max:", "MaxBanners: adUnit not present for banner in load BANNER")
            return false
        }

        if (adUnit.loadInProgress) {
            Logger2.debug("Mediation: Max:", "MaxBanners: Banner load already in progress")
            return true
        }

        Logger2.debug("Mediation: Max:", "MaxBanners: Calling to load banner")
        adUnit.incrementRequestCount()
        adUnit.loadInProgress = true
        adUnit.setRequestTimeStamp()
        val name = adUnit.name
        saveBannerAdUnit(name, adUnit)

        // Each cast throws ClassCastException if the config holders contain other types.
        val bridge = adsManager.configHolder.f_3 as AdBridge
        val trackingUtil = bridge.trackingUtil as BannerCeilingState
        val priceCeilingConfig = trackingUtil.ceilingConfig as PriceCeilingBannerConfig

        // The previous ceiling is copied onto the unit and saved only if updateCpmCeil reports
        // success; otherwise the unit keeps its current cpmCeil.
        if (priceCeilingConfig.isUserEligibleForPcb && priceCeilingConfig.hasFeatureStarted) {
            val previousCpmCeil = trackingUtil.previousCpmCeil as String

            val success = adsManager.adUnitManager.updateCpmCeil(adUnit, previousCpmCeil, null, false)
            if (success) {
                adUnit.cpmCeil = previousCpmCeil
                saveBannerAdUnit(name, adUnit)
            }
        }

        AdSdk.getInstance().adsConfig.adStateTracker.update()
        val areBannerAmazonBidsEnabled = adsManager.amazonFeatures.bannerStatus

        val success = adsManager.adUnitManager.requestBannerLoad(adUnit, areBannerAmazonBidsEnabled, false)

        if (!success) {
            MediationManager.logAdUnitEvent(adUnit, "request_fail", "", "", "")
            return false
        }

        // Fails fast when the reporting configuration has an unexpected type.
        AdSdk.getInstance().adsConfig.reportingConfig.delegate as ReportingConfig
        // Request tracking is sent only when the session flag equals exactly 1.
        val shouldTrackBanner =
            (AdSdk.getInstance().sessionStateHolder.delegate as SessionState).bannerTracking.requestTrackingFlag == 1

        if (shouldTrackBanner) {
            val infoMsg1 = "${adUnit.cpmCeil}@${adUnit.cpmFloor}@0@1"
            val infoMsg2 = "${adUnit.adUnitId}@$name"
            val mediationManager = AdSdk.getInstance().mediationManager
            val session = (AdSdk.getInstance().sessionStateHolder.delegate as SessionState).sessionId
            val requestCount = adUnit.requestCount.toString()

            MediationManager.logMaxTracking("banner", "request", session, requestCount, infoMsg1, infoMsg2)
        }

        // Refresh is scheduled only while no show is pending. Once showBanner or showRewardedVideo
        // sets showRequested, loads skip scheduling until onShowFailed clears it.
        if (!showRequested) {
            adsManager.adUnitManager.scheduleBannerRefresh(adUnit)
        }

        return true
    }

    /**
     * showRequested is set before any check, so even an early false return leaves a show marked as
     * pending.
     */
    fun showBanner(): Boolean {
        Logger2.debug("Mediation: Max:", "MaxBanners: show: placement - BANNER")
        showRequested = true

        if (!initialized) return false

        val placementName = "BANNER"
        if (placementName.isEmpty() || placementName == "null") {
            Logger2.error("Mediation: Max:", "MaxBanners: placement name not valid for banner in show")
            return false
        }

        val adUnit = AdViewCache.getAdByName("BANNER")
        if (adUnit == null) {
            Logger2.error("Mediation: Max:", "MaxBanners: adUnit not present for banner in show")
            return false
        }

        if (adUnit.loadInProgress) {
            Logger2.debug("Mediation: Max:", "MaxBanners: Banner load already in progress")
            return true
        }

        // An unloaded banner triggers loadBanner and returns its result. Because showRequested is
        // already true, that load does not schedule a refresh.
        if (!adUnit.isLoaded) return loadBanner()

        // A banner "show" tracking event is logged only while the rewarded flag is still set.
        if (rewarded) {
            MediationManager.logMaxTracking("banner", "show", "", "", "", adUnit.adUnitId)
        }

        // rewarded is cleared right after this call, whether or not the show preparation succeeds.
        val success = adsManager.adUnitManager.prepareBannerShow(adUnit, false)
        rewarded = false

        if (!success) return false

        // View count and view timestamp advance only after a successful show preparation.
        adUnit.incrementViewCount()
        adUnit.setViewTimeStamp()
        saveBannerAdUnit(adUnit.name, adUnit)

        // Fails fast when the click configuration has an unexpected type.
        (adsManager.configHolder.f_3 as AdBridge).clicksHolder as ConfirmedClickConfig

        adsManager.adUnitManager.resetRequests()
        return true
    }




    /**
     * Marks the session as having shown a rewarded ad, dispatches the impression and notifies
     * mediationData under the "RV" type.
     */
    fun onRewardedVideoShown(adInfo: MaxAdInfo) {
        Logger2.debug("Mediation: Max:", "MaxRewardedVideos: Rewarded Video view ${adInfo.adUnitId}")

        // Reloads the first rewarded placement after another placement was shown.
        val reloadFeature = AdSdk.getInstance().adsConfig.adsFeatures.tertiaryHolder as FeatureConfigHolder
        if (reloadFeature.isEnabled && (reloadFeature.delegate as FeatureVariant).variant == 1) {
            if (adInfo.placement != "VIDEO_1") {
                reloadRewardedVideo("VIDEO_1")
            }
        }

        (AdSdk.getInstance().sessionStateHolder.delegate as SessionState).adTimesInfo.rewardedShown = true
        AdBridge.dispatchImpression("REWARDED")
        if (AdSdk.getInstance().adListener != null) {
            AdSdk.getInstance().adsConfig.adsManager.toString()
        }

        AdSdk.getInstance().mediationManager.mediationData.onAdShown("RV")
    }


    /**
     * Decides whether the reward is granted when the ad closes, logs the completion and dispatches
     * the hidden event together with the grant result.
     */
    fun onRewardedVideoHidden(adInfo: MaxAdInfo) {
        Logger2.debug("Mediation: Max:", "MaxRewardedVideos: Rewarded Video hidden ${adInfo.placement}")

        // The unit is resolved by the ad unit id from the callback, not by placement. An unknown
        // id returns before anything is logged or dispatched.
        val adUnit = adsManager.getAdUnitData(adInfo.adUnitId)
        if (adUnit == null) {
            Logger2.error("Mediation: Max:", "MaxRewardedVideos: adUnit not present for rewarded video in onAdHidden")
            return
        }

        val now = AdSdk.getInstance().clock.now()
        // The clock value is in milliseconds and is divided by 1000, so viewTimeStamp is compared
        // in seconds.
        val timeDiffInSeconds = now / 1000 - adUnit.viewTimeStamp

        val waterfall = adInfo.waterfallName ?: ""

        // The reward is granted after a long enough view or once the user was rewarded.
        val rewardedStatus = if ((rewarded && timeDiffInSeconds >= 5) ||
            timeDiffInSeconds > 15 ||
            (rewarded && adUnit.mediationAdType == 1)) {
            // For example, rewarded with a 6 s view grants; not rewarded with a 16 s view grants;
            // not rewarded with a 10 s view does not; rewarded with a 3 s view grants only when
            // mediationAdType is 1.
            val grantInfo = "${adUnit.adUnitId}@${adInfo.placement}@$waterfall@${adUnit.retryCount}@${adUnit.clickCount}"
            MediationManager.logAdUnitEvent(adUnit, "grant", "", adInfo.networkName, grantInfo)
            // rewarded is cleared here only when a grant is logged, so an ungranted reward flag
            // carries over to the next banner show until another rewarded video is shown.
            rewarded = false
            true
        } else {
            false
        }

        // Logged on every hide, granted or not. This payload carries requestCount where the grant
        // payload carries retryCount.
        val completionInfo = "${adUnit.adUnitId}@${adInfo.placement}@$waterfall@${adUnit.requestCount}@${adUnit.clickCount}"
        MediationManager.logAdUnitEvent(adUnit, "video_completed", "", adInfo.networkName, completionInfo)

        (AdSdk.getInstance().sessionStateHolder.delegate as SessionState).adTimes.lastCloseTime =
            AdSdk.getInstance().clock.now() / 1000
        // The boolean tells listeners whether this close counted as a grant.
        AdBridge.dispatchHidden("REWARDED", rewardedStatus)
    }


    /**
     * Looks up the unit by the callback's ad unit id, logs grant_approved and sets rewarded, which
     * onRewardedVideoHidden reads. If this callback arrives after the hide, that hide has already
     * decided without it.
     */
    fun onUserRewarded(adInfo: MaxAdInfo) {
        Logger2.debug("Mediation: Max:", "MaxRewardedVideos: Rewarded Video rewarded ${adInfo.placement}")

        val adUnitId = adInfo.adUnitId
        val adUnit = adsManager.getAdUnitData(adUnitId)
        if (adUnit == null) {
            Logger2.error("Mediation: Max:", "MaxController: adUnit not present  in onUserRewarded. AdUnitId - $adUnitId")
            return
        }

        Logger2.debug("Mediation: Max:", "MaxController: Ad video rewarded - ${adUnit.name}")

        val waterfall = adInfo.waterfallName ?: ""
        val completionInfo = "${adUnit.adUnitId}@${adInfo.placement}@$waterfall@${adUnit.retryCount}@${adUnit.clickCount}"

        MediationManager.logAdUnitEvent(adUnit, "grant_approved", "", adInfo.networkName, completionInfo)
        rewarded = true
    }


}
