package mediation.max3

import ads.mediation2.session
import app.remoteconfig.SessionState
import ad.model.BannerAdUnit
import admon.data.ForceCloseOnAdHidden
import admon.data.ReportMetricsAction
import admon.data.ReportTextAction
import admon.data.ReportTextThirdAction
import app.mediation3.AdBridge
import ads.mediation2.AdmonMediation
import app.admon.AdsManager
import ads.mediation2.MediationManager
import ads.revenuecache.RevenueCacheRefresh
import ads.itcaching.*
import app.ads.MediationErrorHandler
import app.ads.MultiInterstitialRetryCoroutine
import app.ads.callbacks.ErrorAndEventHandler
import app.download.CoroutineLauncher
import app.download.Logger2
import app.feature.FeatureConfigHolder
import app.retry.RetryTrackingContinuation
import app.ads6.AutomationData
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRequestListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import app.sensor.AppUtils as GameUtils
import mediation.adapters.MaxMediationBridge
import ads.max.MaxAdEvents
import interstitial.MaxMultipleInterstitials
import interstitial.single.MaxInterstitials
import mediation.max.AppOpenManager
import mediation.max.AppOpenRetryCoroutine
import mediation.max.banner.MarkLoadedCoroutine
import mediation.rewarded.RewardedRetryCoroutine
import sdk.AdSdk
import ads.mediation2.mediationManager
import ads.mediation2.featureController
import time.WallClock as Clock
import tracking.TrackingManager
import java.util.Formatter
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * Implements six MAX listener interfaces in one class, so a single object can be registered for
 * view, revenue, rewarded, review, request and full-screen callbacks. It holds no fields of its
 * own; all state it reads or changes lives on the MaxController, its sub-controllers, the ad unit
 * records and the session objects reached through AdSdk.
 */
class MaxAdEventListener : MaxAdViewAdListener, MaxAdRevenueListener, MaxRewardedAdListener, MaxAdReviewListener, MaxAdRequestListener, MaxAdListener {
    /**
     * Records a click and forwards it to the controller that owns the unit's placement. The outer
     * switch uses the type the controller reports for the ad unit id, and the inner switch uses
     * the unit's gamePlacement. A unit can therefore be routed away from its type's default
     * controller: adType 3 with gamePlacement 1 goes to interstitialController.onAdClicked, not to
     * the rewarded controller.
     */
    override fun onAdClicked(maxAd: MaxAd) {
        // Both !! operators throw NullPointerException when the MAX wrapper or its controller has
        // not been created yet, so a click callback that arrives that early fails instead of being
        // ignored.
        val maxController = AdSdk.getInstance().mediationManager.maxWrapper!!.maxController!!
        val maxAdInfo = MaxAdEventListener.Companion.buildAdInfo(maxAd)
        val adUnitId = maxAdInfo.adUnitId
        val adUnit = maxController.getAdUnitData(adUnitId)
        // An id with no registered ad unit stops the handler after the error log, so no click
        // event is logged, nothing is routed and featureController is not told.
        if (adUnit == null) {
            Logger2.error(
                "Mediation: Max:",
                "MaxController: adUnit not present  in onAdDisplayFailed. AdUnitId - $adUnitId"
            )
            return
        }
        Logger2.debug(
            "Mediation: Max:",
            "MaxController: Ad clicked - " + adUnit.name
        )
        val waterfallName = maxAdInfo.waterfallName ?: ""
        val placement = maxAdInfo.placement
        // Builds the "adUnitId@placement@waterfall@requestCount@clickCount" field. For example,
        // unit "abc" on placement "INTERSTITIAL" with no waterfall, 3 requests and 1 click gives
        // "abc@INTERSTITIAL@@3@1".
        val network = adUnit.adUnitId + "@" + placement + "@" + waterfallName +
            "@" + adUnit.requestCount + "@" + adUnit.clickCount
        // Logs the "click" event with an empty second field, the network name as the third field
        // and the composite id string as the last.
        MediationManager.logAdUnitEvent(adUnit, "click", "", maxAdInfo.networkName, network)
        val gamePlacement = adUnit.gamePlacement
        val adType = maxController.getMediationAdType(adUnitId)
        val midPuzzleController = maxController.midPuzzleController
        val loadListener = maxController.loadListener
        val displayListener = maxController.displayListener
        val interstitialController = maxController.interstitialController
        val rewardedController = maxController.rewardedController
        val appOpenController = maxController.appOpenController
        // The outer switch has no else branch, so a type outside 1 to 4 gets only the click log
        // and the final featureController call.
        when (adType) {
            // For adType 1, gamePlacements 3, 4, 5, 7 and 10 go to their dedicated handlers, and
            // every other value, including 1, falls to interstitialController.
            1 -> {
                when (gamePlacement) {
                    3 -> {
                        rewardedController.onRewardedVideoClicked(maxAdInfo)
                    }
                    4 -> {
                        AppOpenManager.onAdClicked(maxAdInfo)
                    }
                    5 -> {
                        midPuzzleController.onMidAdClicked(maxAdInfo)
                    }
                    7 -> {
                        MaxAdEvents.onStaAdClicked(maxAdInfo)
                    }
                    10 -> {
                        MaxAdEvents.onAdInactivityClicked(maxAdInfo)
                    }
                    else -> {
                        interstitialController.onAdClicked(maxAdInfo)
                    }
                }
                // Here interstitialEnabled only chooses which log line is written. The cast of
                // primary to MaxController throws ClassCastException if that slot holds another
                // type.
                val interstitialEnabled =
                    (interstitialController.primary as MaxController).configHolder.b_3.interstitialEnabled
                if (interstitialEnabled) {
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxMultipleInterstitials: Interstitial clicked property $placement"
                    )
                } else {
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxInterstitials: Interstitial clicked property $placement"
                    )
                }
            }
            // For banners, both the multiple-banner and single-banner paths dispatch a "BANNER"
            // shown event to AdBridge on a click; only the log text differs. The click is then
            // counted through trackBannerClick.
            2 -> {
                val bannerController = maxController.bannerController
                val isEnabled = (bannerController.owner.configHolder.f_3.secondary as FeatureConfigHolder).enabled
                if (isEnabled) {
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxMultipleBanners: Banner clicked $adUnitId"
                    )
                    AdBridge.dispatchShown("BANNER")
                } else {
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxBanners: Banner clicked"
                    )
                    AdBridge.dispatchShown("BANNER")
                }
                val text = "banner_click"
                AdSdk.getInstance().mediationManager.mediationData.trackBannerClick(text)
            }
            // For adType 3, placements 1, 10, 4 and 5 are sent elsewhere, and anything else,
            // including 3, goes to the rewarded controller.
            3 -> {
                when (gamePlacement) {
                    1 -> {
                        interstitialController.onAdClicked(maxAdInfo)
                    }
                    10 -> {
                        MaxAdEvents.onAdInactivityClicked(maxAdInfo)
                    }
                    4 -> {
                        AppOpenManager.onAdClicked(maxAdInfo)
                    }
                    5 -> {
                        midPuzzleController.onMidAdClicked(maxAdInfo)
                    }
                    else -> {
                        rewardedController.onRewardedVideoClicked(maxAdInfo)
                    }
                }
                Logger2.debug(
                    "Mediation: Max:",
                    "MaxRewardedVideos: Rewarded Video clicked property $placement"
                )
            }
            // For adType 4, placements 1, 3, 7 and 10 are sent elsewhere, and anything else,
            // including 4, goes to AppOpenManager.
            4 -> {
                when (gamePlacement) {
                    1 -> {
                        interstitialController.onAdClicked(maxAdInfo)
                    }
                    3 -> {
                        rewardedController.onRewardedVideoClicked(maxAdInfo)
                    }
                    7 -> {
                        MaxAdEvents.onStaAdClicked(maxAdInfo)
                    }
                    10 -> {
                        MaxAdEvents.onAdInactivityClicked(maxAdInfo)
                    }
                    else -> {
                        AppOpenManager.onAdClicked(maxAdInfo)
                    }
                }
                Logger2.debug("Mediation: Max:", "MaxAppOpen: App Open clicked clicked property ${placement}")
            }
        }
        // gamePlacement 2 is excluded from featureController.onAdStarted. Every other placement
        // reports the click with a second argument of 1.
        if (adUnit.gamePlacement != 2) {
            AdSdk.getInstance().featureController.onAdStarted(adUnit, 1)
        }
    }

    /**
     * Only units the controller reports as type 2 produce any output here, and that output is a
     * log line. The maxWrapper!! expression throws if the wrapper is missing. Every other type
     * returns without doing anything.
     */
    override fun onAdCollapsed(maxAd: MaxAd) {
        val maxController = AdSdk.getInstance().mediationManager.maxWrapper!!.maxController!!
        val maxAdInfo = MaxAdEventListener.Companion.buildAdInfo(maxAd)
        Logger2.debug("Mediation: Max:", "MaxController: Ad collapsed - " + maxAdInfo.placement)
        val adUnitId = maxAdInfo.adUnitId
        val adType = maxController.getMediationAdType(adUnitId)
        if (adType == 2) {
            val bannerController = maxController.bannerController
            val isEnabled = (bannerController.owner.configHolder.f_3.secondary as FeatureConfigHolder).enabled
            if (isEnabled) {
                Logger2.debug(
                    "Mediation: Max:",
                    "MaxMultipleBanners: Banner collapsed $adUnitId"
                )
                AdSdk.getInstance().mediationManager.maxWrapper!!
                if ("BANNER" == "BANNER") {
                    val adsManager = AdsManager.instance
                }
            } else {
                Logger2.debug("Mediation: Max:", "MaxBanners: Banner collapsed")
                AdSdk.getInstance().mediationManager.maxWrapper!!
                if ("BANNER" == "BANNER") {
                    val adsManager = AdsManager.instance
                }
            }
        }
    }

    /**
     * Handles a failed show. It logs a view_fail event with timing and error fields, tells
     * featureController, routes the failure to the placement handler, and then, for interstitial,
     * rewarded and app-open types, marks the unit unloaded with zero revenue and starts a new load
     * for the same placement so that a replacement ad is cached.
     */
    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        val maxController = AdSdk.getInstance().mediationManager.maxWrapper!!.maxController!!
        val maxAdInfo = MaxAdEventListener.Companion.buildAdInfo(maxAd)
        val message = error.message
        val adUnitId = maxAdInfo.adUnitId
        val adUnit = maxController.getAdUnitData(adUnitId)
        if (adUnit == null) {
            Logger2.error(
                "Mediation: Max:",
                "MaxController: adUnit not present  in onAdDisplayFailed. AdUnitId - $adUnitId"
            )
            return
        }
        Logger2.debug(
            "Mediation: Max:",
            "MaxController: Ad view failed - " + adUnit.name
        )
        // Joins the time since load, view and click as "load@view@click" for the second event
        // field.
        val network = "" + adUnit.getTimeSinceLoad() +
            "@" + adUnit.getTimeSinceView() + "@" + adUnit.getTimeSinceClick()
        // Error messages longer than 50 characters are cut to their first 50. A 72-character
        // message keeps 50 characters, and a 30-character or empty message passes unchanged.
        val truncatedMessage = if (message.length > 0 && message.length > 50) {
            message.substring(0, 50)
        } else {
            message
        }
        val network2 = maxAdInfo.networkName + "@" + truncatedMessage
        val waterfallName = maxAdInfo.waterfallName ?: ""
        val placement = maxAdInfo.placement
        val network3 = adUnit.adUnitId + "@" + placement + "@" + waterfallName + "@" +
            adUnit.requestCount + "@" + adUnit.clickCount
        // The view_fail event carries three fields: the timings, "network@message", and the same
        // id composite that onAdClicked builds.
        MediationManager.logAdUnitEvent(adUnit, "view_fail", network, network2, network3)
        // featureController hears about the failure before routing, and it does so for every type,
        // including banners.
        AdSdk.getInstance().featureController.onViewFailed(adUnit)
        val gamePlacement = adUnit.gamePlacement
        val adType = maxController.getMediationAdType(adUnitId)
        val midPuzzleController = maxController.midPuzzleController
        val loadListener = maxController.loadListener
        val displayListener = maxController.displayListener
        val interstitialController = maxController.interstitialController
        val rewardedController = maxController.rewardedController
        val appOpenController = maxController.appOpenController
        // adType 1, 3 and 4 each get an inner placement switch matching the one in onAdClicked.
        // adType 2 only forwards the message to AdBridge, and the other three branches also start
        // a reload.
        when (adType) {
            1 -> {
                when (gamePlacement) {
                    3 -> {
                        rewardedController.onRewardedVideoFailed(maxAdInfo, message)
                    }
                    4 -> {
                        AppOpenManager.onAdDisplayFailed(maxAdInfo, message)
                    }
                    5 -> {
                        midPuzzleController.onMidAdDisplayFailed(maxAdInfo, message)
                    }
                    7 -> {
                        MaxAdEvents.onStaAdDisplayFailed(maxAdInfo, message)
                    }
                    10 -> {
                        MaxAdEvents.onAdInactivityDisplayFailed(maxAdInfo, message)
                    }
                    else -> {
                        interstitialController.onAdDisplayFailed(maxAdInfo, message)
                    }
                }
                val interstitialEnabled =
                    (interstitialController.primary as MaxController).configHolder.b_3.interstitialEnabled
                // In the multiple-interstitials path, the failed unit loses its revenue and loaded
                // flag. Its gamePlacement is set from the placement name, "INTERSTITIAL" giving 1
                // and "RV_BACKFILL" giving 3, with any other name leaving it unchanged. The unit
                // is stored back, placements are recomputed and a new request is made for the same
                // placement.
                if (interstitialEnabled) {
                    val interstitialFeature = (interstitialController.tertiary as MaxMultipleInterstitials)
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxMultipleInterstitials: Interstitial view failed property $placement"
                    )
                    // The stopped flag is cleared before the reload request below is issued.
                    interstitialFeature.stopped = false
                    val unitById = interstitialFeature.getAdUnitById(adUnitId)
                    if (unitById == null) {
                        Logger2.error(
                            "Mediation: Max:",
                            "MaxMultipleInterstitials: adUnit not present for interstitial " +
                                "in onAdDisplayedFailed"
                        )
                    } else {
                        unitById.updateRevenue(0.0)
                        unitById.setLoaded(false)
                        if ("INTERSTITIAL" == placement) {
                            unitById.gamePlacement = 1
                        } else if ("RV_BACKFILL" == placement) {
                            unitById.gamePlacement = 3
                        }
                        // putAdUnit runs before updateAdUnitPlacements, so the recomputation sees
                        // the changed gamePlacement and loaded flag.
                        interstitialFeature.putAdUnit(unitById.name, unitById)
                        interstitialFeature.updateAdUnitPlacements()
                        // Here the raw MAX placement is passed unchanged. Unlike the
                        // single-interstitial path, this path does not fall back to the unit name.
                        interstitialFeature.makeRequest(placement)
                    }
                } else {
                    // The single-interstitials path clears showing, resets the unit the same way,
                    // and falls back to the unit name when MAX gives no usable placement.
                    val interstitialState = (interstitialController.secondary as MaxInterstitials)
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxInterstitials: Interstitial view failed property $placement"
                    )
                    interstitialState.showing = false
                    val interstitialAdUnit = interstitialState.findByAdUnitId(adUnitId)
                    if (interstitialAdUnit == null) {
                        Logger2.error(
                            "Mediation: Max:",
                            "MaxInterstitial: adUnit not present for interstitial " +
                                "in onAdDisplayedFailed"
                        )
                    } else {
                        interstitialAdUnit.updateRevenue(0.0)
                        interstitialAdUnit.setLoaded(false)
                        val name = interstitialAdUnit.name
                        // A null, empty or literal "null" placement is replaced by the unit name.
                        // For example, placement "null" on a unit named "INTERSTITIAL" reloads
                        // "INTERSTITIAL" and sets gamePlacement to 1.
                        val placement2 = if (placement != null && placement.length != 0 && placement != "null") placement else name
                        if ("INTERSTITIAL" == placement2) {
                            interstitialAdUnit.gamePlacement = 1
                        } else if ("RV_BACKFILL" == placement2) {
                            interstitialAdUnit.gamePlacement = 3
                        }
                        // The unit is stored and the whole set is reset before load, so the load
                        // starts from the updated records.
                        interstitialState.putAdUnit(name, interstitialAdUnit)
                        interstitialState.resetAdUnits()
                        interstitialState.load(placement2)
                    }
                }
            }
            // For banners there is no reload here; only the display-failed event goes to AdBridge,
            // with the same "BANNER" tag on both paths.
            2 -> {
                val bannerController = maxController.bannerController
                val isEnabled = (bannerController.owner.configHolder.f_3.secondary as FeatureConfigHolder).enabled
                if (isEnabled) {
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxMultipleBanners: Banner view failed $adUnitId"
                    )
                    AdBridge.dispatchDisplayFailed("BANNER", message)
                } else {
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxBanners: Banner view failed"
                    )
                    AdBridge.dispatchDisplayFailed("BANNER", message)
                }
            }
            3 -> {
                when (gamePlacement) {
                    1 -> {
                        interstitialController.onAdDisplayFailed(maxAdInfo, message)
                    }
                    10 -> {
                        MaxAdEvents.onAdInactivityDisplayFailed(maxAdInfo, message)
                    }
                    4 -> {
                        AppOpenManager.onAdDisplayFailed(maxAdInfo, message)
                    }
                    5 -> {
                        midPuzzleController.onMidAdDisplayFailed(maxAdInfo, message)
                    }
                    else -> {
                        rewardedController.onRewardedVideoFailed(maxAdInfo, message)
                    }
                }
                Logger2.debug(
                    "Mediation: Max:",
                    "MaxRewardedVideos: Rewarded Video view failed property $placement"
                )
                // For rewarded units, showRequested is cleared first so that a new show can be
                // requested once the reload completes.
                rewardedController.showRequested = false
                val rewardedVideoAdUnit = rewardedController.getRewardedVideoAdUnit(adUnitId)
                if (rewardedVideoAdUnit == null) {
                    Logger2.error(
                        "Mediation: Max:",
                        "MaxRewardedVideos: adUnit not present for rewarded video " +
                            "in onAdDisplayedFailed"
                    )
                } else {
                    rewardedVideoAdUnit.updateRevenue(0.0)
                    rewardedVideoAdUnit.setLoaded(false)
                    val name2 = rewardedVideoAdUnit.name
                    rewardedController.saveRewardedVideoAdUnit(name2, rewardedVideoAdUnit)
                    rewardedController.resetAllAdUnits()
                    // Applies the same null, empty and "null" fallback as the interstitial path
                    // before loadRewardedVideo, so a placement reported as "null" reloads under
                    // the unit's own name.
                    val placement3 = if (placement == null || placement.length == 0 || placement == "null") name2 else placement
                    rewardedController.loadRewardedVideo(placement3)
                }
            }
            4 -> {
                when (gamePlacement) {
                    1 -> {
                        interstitialController.onAdDisplayFailed(maxAdInfo, message)
                    }
                    3 -> {
                        rewardedController.onRewardedVideoFailed(maxAdInfo, message)
                    }
                    7 -> {
                        MaxAdEvents.onStaAdDisplayFailed(maxAdInfo, message)
                    }
                    10 -> {
                        MaxAdEvents.onAdInactivityDisplayFailed(maxAdInfo, message)
                    }
                    else -> {
                        AppOpenManager.onAdDisplayFailed(maxAdInfo, message)
                    }
                }
                Logger2.debug("Mediation: Max:", "MaxAppOpen: App Open view failed property ${placement}")
                // For app open, clearing showing, resetting the unit and reloading mirrors the
                // rewarded branch. The mapNameToAdUnit call plays the role of saving the record
                // back.
                appOpenController.showing = false
                val appOpenAdUnitByAdUnitId = appOpenController.getAdUnitByAdUnitId(adUnitId)
                if (appOpenAdUnitByAdUnitId == null) {
                    Logger2.error(
                        "Mediation: Max:",
                        "MaxAppOpen: adUnit not present for app open in onAdDisplayedFailed"
                    )
                } else {
                    appOpenAdUnitByAdUnitId.updateRevenue(0.0)
                    appOpenAdUnitByAdUnitId.setLoaded(false)
                    val name3 = appOpenAdUnitByAdUnitId.name
                    appOpenController.mapNameToAdUnit(name3, appOpenAdUnitByAdUnitId)
                    val placement4 = if (placement == null || placement.length == 0 || placement == "null") name3 else placement
                    appOpenController.resetAdUnits()
                    appOpenController.load(placement4)
                }
            }
        }
        // The multiplier returns to 1.0 whenever a unit was found, even when the type-specific
        // lookups above logged "not present".
        adUnit.multiplier = 1.0
    }

    /**
     * Handles an impression. It logs a view event with revenue unless the unit is a banner,
     * notifies featureController, routes to the placement handler, updates the unit's view count,
     * timestamp and loaded flag, starts sound and state tracking for interstitial and rewarded
     * types, and sets the controller flags that onAdHidden later reads to run its close logic only
     * once.
     */
    override fun onAdDisplayed(maxAd: MaxAd) {
        val maxController = AdSdk.getInstance().mediationManager.maxWrapper!!.maxController!!
        val maxAdInfo = MaxAdEventListener.Companion.buildAdInfo(maxAd)
        val adUnitId = maxAdInfo.adUnitId
        val adUnit = maxController.getAdUnitData(adUnitId)
        if (adUnit == null) {
            Logger2.error(
                "Mediation: Max:",
                "MaxController: adUnit not present  in onAdDisplayed. AdUnitId - $adUnitId"
            )
            return
        }
        Logger2.debug(
            "Mediation: Max:",
            "MaxController: Ad view - " + adUnit.name
        )
        // The banner check uses the unit's own mediationAdType, while the routing below uses the
        // controller's type for the id; the two can differ.
        val mediationAdType = adUnit.mediationAdType
        val placement = maxAdInfo.placement
        if (mediationAdType != 2) {
            val network = "" + adUnit.getTimeSinceLoad() +
                "@" + adUnit.getTimeSinceView() + "@" + adUnit.getTimeSinceClick()
            val revenue = maxAdInfo.revenue * 1000
            val network2 = maxAdInfo.networkName + "@" + revenue
            val adUnitId2 = adUnit.adUnitId
            val waterfallName = maxAdInfo.waterfallName ?: ""
            val requestCount = adUnit.requestCount
            val clickCount = adUnit.clickCount
            val network3 =
                adUnitId2 + "@" + placement + "@" + waterfallName + "@" +
                    requestCount + "@" + clickCount
            MediationManager.logAdUnitEvent(adUnit, "view", network, network2, network3)
        }
        // onAdImpression is called for every unit found, banners included.
        AdSdk.getInstance().featureController.onAdImpression(adUnit)
        val adType2 = maxController.getMediationAdType(adUnitId)
        val gamePlacement = adUnit.gamePlacement
        val midPuzzleController = maxController.midPuzzleController
        val loadListener = maxController.loadListener
        val displayListener = maxController.displayListener
        val interstitialController = maxController.interstitialController
        val rewardedController = maxController.rewardedController
        val appOpenController = maxController.appOpenController
        when (adType2) {
            1 -> {
                // Unlike onAdClicked, adType 1 sends gamePlacement 7 to loadListener and
                // gamePlacement 10 to displayListener instead of MaxAdEvents.
                when (gamePlacement) {
                    3 -> {
                        rewardedController.onRewardedVideoShown(maxAdInfo)
                    }
                    4 -> {
                        appOpenController.onAdDisplayed(maxAdInfo)
                    }
                    5 -> {
                        midPuzzleController.onMidAdDisplayed(maxAdInfo)
                    }
                    7 -> {
                        loadListener.onAdDisplayed(maxAdInfo)
                    }
                    10 -> {
                        displayListener.onAdDisplayed(maxAdInfo)
                    }
                    else -> {
                        interstitialController.onAdDisplayed(maxAdInfo)
                    }
                }
                val interstitialEnabled =
                    (interstitialController.primary as MaxController).configHolder.b_3.interstitialEnabled
                // A shown interstitial is marked unloaded with zero revenue, and its view count
                // and view timestamp are updated. No reload starts here; the next request is made
                // in onAdHidden or onAdDisplayFailed.
                if (interstitialEnabled) {
                    val interstitialFeature = (interstitialController.tertiary as MaxMultipleInterstitials)
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxMultipleInterstitials: Interstitial view property $placement"
                    )
                    val unitById = interstitialFeature.getAdUnitById(adUnitId)
                    if (unitById == null) {
                        Logger2.error(
                            "Mediation: Max:",
                            "MaxMultipleInterstitials: adUnit not present " +
                                "for interstitial in onAdDisplayed"
                        )
                    } else {
                        unitById.updateRevenue(0.0)
                        unitById.incrementViewCount()
                        unitById.setLoaded(false)
                        unitById.setViewTimeStamp()
                        interstitialFeature.putAdUnit(unitById.name, unitById)
                    }
                } else {
                    val interstitialState = (interstitialController.secondary as MaxInterstitials)
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxInterstitials: Interstitial view property $placement"
                    )
                    val interstitialAdUnit = interstitialState.findByAdUnitId(adUnitId)
                    if (interstitialAdUnit == null) {
                        Logger2.error(
                            "Mediation: Max:",
                            "MaxInterstitial: adUnit not present for interstitial " +
                                "in onAdDisplayed"
                        )
                    } else {
                        interstitialAdUnit.updateRevenue(0.0)
                        interstitialAdUnit.incrementViewCount()
                        interstitialAdUnit.setLoaded(false)
                        interstitialAdUnit.setViewTimeStamp()
                        interstitialState.putAdUnit(interstitialAdUnit.name, interstitialAdUnit)
                    }
                }
            }
            // The rewarded branch applies the same bookkeeping to the rewarded record and logs the
            // unit name under which the view was counted.
            3 -> {
                when (gamePlacement) {
                    1 -> {
                        interstitialController.onAdDisplayed(maxAdInfo)
                    }
                    10 -> {
                        displayListener.onAdDisplayed(maxAdInfo)
                    }
                    4 -> {
                        appOpenController.onAdDisplayed(maxAdInfo)
                    }
                    5 -> {
                        midPuzzleController.onMidAdDisplayed(maxAdInfo)
                    }
                    else -> {
                        rewardedController.onRewardedVideoShown(maxAdInfo)
                    }
                }
                Logger2.debug(
                    "Mediation: Max:",
                    "MaxRewardedVideos: Rewarded Video view property $adUnitId"
                )
                val rewardedVideoAdUnit = rewardedController.getRewardedVideoAdUnit(adUnitId)
                if (rewardedVideoAdUnit == null) {
                    Logger2.error(
                        "Mediation: Max:",
                        "MaxRewardedVideos: adUnit not present for rewarded video " +
                            "in onAdDisplayed"
                    )
                } else {
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxRewardedVideos: view placement name " +
                            rewardedVideoAdUnit.name
                    )
                    rewardedVideoAdUnit.updateRevenue(0.0)
                    rewardedVideoAdUnit.incrementViewCount()
                    rewardedVideoAdUnit.setLoaded(false)
                    rewardedVideoAdUnit.setViewTimeStamp()
                    rewardedController.saveRewardedVideoAdUnit(
                        rewardedVideoAdUnit.name,
                        rewardedVideoAdUnit
                    )
                }
            }
            // The app-open branch updates the app-open record the same way and saves it with
            // mapNameToAdUnit.
            4 -> {
                when (gamePlacement) {
                    1 -> {
                        interstitialController.onAdDisplayed(maxAdInfo)
                    }
                    3 -> {
                        rewardedController.onRewardedVideoShown(maxAdInfo)
                    }
                    7 -> {
                        loadListener.onAdDisplayed(maxAdInfo)
                    }
                    10 -> {
                        displayListener.onAdDisplayed(maxAdInfo)
                    }
                    else -> {
                        appOpenController.onAdDisplayed(maxAdInfo)
                    }
                }
                Logger2.debug("Mediation: Max:", "MaxAppOpen: AppOpen view property ${placement}")
                val appOpenAdUnitByAdUnitId = appOpenController.getAdUnitByAdUnitId(adUnitId)
                if (appOpenAdUnitByAdUnitId == null) {
                    Logger2.error(
                        "Mediation: Max:",
                        "MaxAppOpen: adUnit not present for AppOpen in onAdDisplayed"
                    )
                } else {
                    appOpenAdUnitByAdUnitId.updateRevenue(0.0)
                    appOpenAdUnitByAdUnitId.incrementViewCount()
                    appOpenAdUnitByAdUnitId.setLoaded(false)
                    appOpenAdUnitByAdUnitId.setViewTimeStamp()
                    appOpenController.mapNameToAdUnit(
                        appOpenAdUnitByAdUnitId.name,
                        appOpenAdUnitByAdUnitId
                    )
                }
            }
        }
        // For interstitial and rewarded types, a "start" sound event is recorded, named from the
        // unit's mediationAdType (3 gives "w2e", unlisted values give ""), and a "view" state
        // event is recorded with the inactivity placement names. onAdHidden sends the matching
        // "end" and "close".
        if (adType2 == 1 || adType2 == 3) {
            val adTypeName = when (mediationAdType) {
                1 -> "interstitial"
                2 -> "banner"
                3 -> "w2e"
                4 -> "app_open"
                7 -> "audio_rewarded"
                8 -> "audio_skippable"
                else -> ""
            }
            AdSdk.getInstance().featureController.soundTracker.track(adTypeName, "start")
            AdSdk.getInstance().featureController.stateStore.recordAdEvent(
                adUnit,
                "view",
                maxController.getInactivityPlacementNames()
            )
        }
        // gamePlacement 1 sets isInterstitialShowing and clears isActive. onAdHidden then calls
        // interstitialController.onAdHidden only while isActive is false and sets it back to true,
        // so a second hide callback does not repeat the close.
        val shownPlacement = adUnit.gamePlacement
        if (shownPlacement == 1) {
            maxController.isInterstitialShowing = true
            maxController.isActive = false
            maxController.currentAd = maxAdInfo
        }
        // gamePlacement 3 clears isReady in the same way. That gates the reward and hide calls in
        // onAdHidden, and currentAd keeps the showing ad until onAdHidden sets it to null.
        if (shownPlacement == 3) {
            maxController.isRewardedShowing = true
            maxController.isReady = false
            maxController.currentAd = maxAdInfo
        }
        // For gamePlacement 7 with screen-transition ads enabled, a screen_change event is tracked
        // as "previousScreen@filtered", the transition is ended with true, and the streak counter
        // is incremented.
        if (shownPlacement == 7) {
            val screenTransitionAds = AdSdk.getInstance().featureController.screenTransitionAds
            if (screenTransitionAds.enabled) {
                val instance = TrackingManager.instance
                val text5 = (AdSdk.getInstance().session.target as SessionState).previousScreen
                val text6 = (AdSdk.getInstance().session.target as SessionState).sessionId
                val lowerCase = text6.trim().toString().lowercase(Locale.ROOT)
                // Keep only the letters a-z of the current screen name
                val sb = StringBuilder()
                val length = lowerCase.length
                var i = 0
                while (i < length) {
                    val char = lowerCase[i]
                    // '{' comes right after 'z' in ASCII, so this test admits exactly a through z.
                    // For example, " Home_Screen 2 " is trimmed and lowercased, and then becomes
                    // "homescreen".
                    if ('a' <= char && char < '{') {
                        sb.append(char)
                    }
                    i++
                }
                val text7 = sb.toString()
                val text8 = "screen_change"
                instance.track(
                    "ad_tracking_max",
                    "screen_transition",
                    text8,
                    text5 + "@" + text7,
                    "",
                    "",
                    "",
                    "",
                    ""
                )
                screenTransitionAds.onTransitionEnded(true)
                screenTransitionAds.streak++
            }
        }
    }

    /**
     * Only units the controller reports as type 2 produce a log line here; every other type does
     * nothing. The maxWrapper!! expression throws if the wrapper is missing.
     */
    override fun onAdExpanded(maxAd: MaxAd) {
        val maxController = AdSdk.getInstance().mediationManager.maxWrapper!!.maxController!!
        val maxAdInfo = MaxAdEventListener.Companion.buildAdInfo(maxAd)
        Logger2.debug("Mediation: Max:", "MaxController: Ad expanded - " + maxAdInfo.placement)
        val adUnitId = maxAdInfo.adUnitId
        val adType = maxController.getMediationAdType(adUnitId)
        if (adType == 2) {
            val bannerController = maxController.bannerController
            val isEnabled = (bannerController.owner.configHolder.f_3.secondary as FeatureConfigHolder).enabled
            if (isEnabled) {
                Logger2.debug(
                    "Mediation: Max:",
                    "MaxMultipleBanners: Banner expanded $adUnitId"
                )
                AdSdk.getInstance().mediationManager.maxWrapper!!
                if ("BANNER" == "BANNER") {
                    val adsManager = AdsManager.instance
                }
            } else {
                Logger2.debug("Mediation: Max:", "MaxBanners: Banner expanded")
                AdSdk.getInstance().mediationManager.maxWrapper!!
                if ("BANNER" == "BANNER") {
                    val adsManager = AdsManager.instance
                }
            }
        }
    }

    /**
     * Handles the close of a full-screen ad. It logs a close event carrying a force-close flag,
     * records "end" and "close" tracking, runs the placement's hidden handler once through the
     * isActive and isReady guards, zeroes that placement's viewed time in the session, starts the
     * next load, and launches background work that reports availability and force-close state.
     */
    override fun onAdHidden(maxAd: MaxAd) {
        val maxController = AdSdk.getInstance().mediationManager.maxWrapper!!.maxController!!
        val maxAdInfo = MaxAdEventListener.Companion.buildAdInfo(maxAd)
        val adUnitId = maxAdInfo.adUnitId
        val adUnit = maxController.getAdUnitData(adUnitId)
        if (adUnit == null) {
            Logger2.error(
                "Mediation: Max:",
                "MaxController: adUnit not present  in onAdHidden. AdUnitId - $adUnitId"
            )
            return
        }
        val adName = adUnit.name
        Logger2.debug(
            "Mediation: Max:",
            "MaxController: Ad hidden - $adName"
        )
        Logger2.debug("Mediation: Max:", "ForceClose MaxController: Ad hidden - $adName")
        // The flag is true while forceCloseState reports closing. Otherwise it is true only when
        // ForceCloseUiState.buttonState is 0 or 1.
        val isClosing = AdSdk.getInstance().featureController.forceCloseState.isClosing
        val forceClosedTrigger: Boolean
        if (!isClosing) {
            val closeState = app.forceclose2.ForceCloseUiState.buttonState
            forceClosedTrigger = closeState == 0 || closeState == 1
        } else {
            forceClosedTrigger = true
        }
        // Example: not closing, buttonState 1 and a time-since-view of 12 give "true@12@1". With
        // buttonState 2 the result is "false@12", because the state is appended only when it is 0
        // or 1.
        var inactivityAction = forceClosedTrigger.toString() + "@" + adUnit.getTimeSinceView()
        val s2 = app.forceclose2.ForceCloseUiState.buttonState
        if (s2 == 0 || s2 == 1) {
            inactivityAction = inactivityAction + "@" + app.forceclose2.ForceCloseUiState.buttonState
        }
        val waterfallName = maxAdInfo.waterfallName ?: ""
        val placement = maxAdInfo.placement
        // This close composite adds the unit name as a sixth field after the click count.
        val network = adUnit.adUnitId + "@" + placement + "@" +
            waterfallName + "@" + adUnit.requestCount + "@" + adUnit.clickCount + "@" + adName
        MediationManager.logAdUnitEvent(adUnit, "close", inactivityAction, maxAdInfo.networkName, network)
        val adType = maxController.getMediationAdType(adUnitId)
        // The type codes checked here match those in onAdDisplayed, so each "start" sound and
        // "view" state event gets its "end" and "close" counterpart.
        if (adType == 1 || adType == 3) {
            val adTypeName = when (adUnit.mediationAdType) {
                1 -> "interstitial"
                2 -> "banner"
                3 -> "w2e"
                4 -> "app_open"
                7 -> "audio_rewarded"
                8 -> "audio_skippable"
                else -> ""
            }
            AdSdk.getInstance().featureController.soundTracker.track(adTypeName, "end")
            AdSdk.getInstance().featureController.stateStore.recordAdEvent(
                adUnit,
                "close",
                maxController.getInactivityPlacementNames()
            )
        }
        val gamePlacement = adUnit.gamePlacement
        val midPuzzleController = maxController.midPuzzleController
        val loadListener = maxController.loadListener
        val displayListener = maxController.displayListener
        val interstitialController = maxController.interstitialController
        val appOpenController = maxController.appOpenController
        val rewardedController = maxController.rewardedController
        // Each inner branch resets the session's viewed-time field for its placement. Placement 10
        // resets none, and the else branches reset one only when gamePlacement matches their own
        // placement.
        when (adType) {
            1 -> {
                when (gamePlacement) {
                    3 -> {
                        // For adType 1 and 4, a rewarded placement is paid here, at close, through
                        // onUserRewarded. isReady, which onAdDisplayed cleared, is set back to
                        // true so that a repeated hide neither pays nor hides twice.
                        if (!maxController.isReady) {
                            rewardedController.onUserRewarded(maxAdInfo)
                            rewardedController.onRewardedVideoHidden(maxAdInfo)
                            maxController.isReady = true
                        }
                        (AdSdk.getInstance().session.target as SessionState).adTimes.gameplayRewardedViewedTime = 0L
                    }
                    4 -> {
                        AppOpenManager.onAdHidden(maxAdInfo)
                        (AdSdk.getInstance().session.target as SessionState).adTimes.crossPromoAdViewedTime = 0L
                    }
                    5 -> {
                        midPuzzleController.onMidAdHidden(maxAdInfo)
                        (AdSdk.getInstance().session.target as SessionState).adTimes.gamePlayVideoAdViewedTime = 0L
                    }
                    7 -> {
                        loadListener.onStaAdHidden(maxAdInfo)
                        (AdSdk.getInstance().session.target as SessionState).adTimes.screenTransitionAdViewedTime = 0L
                    }
                    10 -> {
                        MaxAdEvents.onAdInactivityHidden(maxAdInfo)
                    }
                    else -> {
                        // The isActive flag, cleared by onAdDisplayed for gamePlacement 1, makes
                        // interstitialController.onAdHidden run once per show.
                        if (!maxController.isActive) {
                            interstitialController.onAdHidden(maxAdInfo)
                            maxController.isActive = true
                        }
                        if (gamePlacement == 1) {
                            (AdSdk.getInstance().session.target as SessionState).adTimes.gameplayInterstitialViewedTime = 0L
                        }
                    }
                }
                val interstitialEnabled =
                    (interstitialController.primary as MaxController).configHolder.b_3.interstitialEnabled
                // The multiple-interstitials path re-derives gamePlacement from the placement name
                // and requests the same placement again. Unlike onAdDisplayFailed, it does not
                // zero revenue or call putAdUnit, because onAdDisplayed has already done that.
                if (interstitialEnabled) {
                    val interstitialFeature = (interstitialController.tertiary as MaxMultipleInterstitials)
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxMultipleInterstitials: Interstitial hidden property $placement"
                    )
                    interstitialFeature.stopped = false
                    val unitById = interstitialFeature.getAdUnitById(adUnitId)
                    if (unitById == null) {
                        Logger2.error(
                            "Mediation: Max:",
                            "MaxMultipleInterstitials: adUnit not present " +
                                "for interstitial in onAdHiddenProperties"
                        )
                    } else {
                        if ("INTERSTITIAL" == placement) {
                            unitById.gamePlacement = 1
                        } else if ("RV_BACKFILL" == placement) {
                            unitById.gamePlacement = 3
                        }
                        interstitialFeature.updateAdUnitPlacements()
                        interstitialFeature.makeRequest(placement)
                    }
                } else {
                    val interstitialState = (interstitialController.secondary as MaxInterstitials)
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxInterstitials: Interstitial hidden property " +
                            "$placement"
                    )
                    // The single path clears showing, then resets all units and loads the
                    // placement. A null, empty or "null" placement falls back to the unit name.
                    interstitialState.showing = false
                    val interstitialAdUnit = interstitialState.findByAdUnitId(adUnitId)
                    if (interstitialAdUnit == null) {
                        Logger2.error(
                            "Mediation: Max:",
                            "MaxInterstitial: adUnit not present for interstitial in " +
                                "onAdHiddenProperties $placement"
                        )
                    } else {
                        val placement7 = if (placement == null || placement.length == 0 || placement == "null") interstitialAdUnit.name else placement
                        if ("INTERSTITIAL" == placement7) {
                            interstitialAdUnit.gamePlacement = 1
                        } else if ("RV_BACKFILL" == placement7) {
                            interstitialAdUnit.gamePlacement = 3
                        }
                        interstitialState.resetAdUnits()
                        interstitialState.load(placement7)
                    }
                }
            }
            // adType 3 with the default placement calls only onRewardedVideoHidden at close. The
            // reward arrives separately through onUserRewarded.
            3 -> {
                when (gamePlacement) {
                    1 -> {
                        if (!maxController.isActive) {
                            interstitialController.onAdHidden(maxAdInfo)
                            maxController.isActive = true
                        }
                        (AdSdk.getInstance().session.target as SessionState).adTimes.gameplayInterstitialViewedTime = 0L
                    }
                    10 -> {
                        MaxAdEvents.onAdInactivityHidden(maxAdInfo)
                    }
                    4 -> {
                        AppOpenManager.onAdHidden(maxAdInfo)
                        (AdSdk.getInstance().session.target as SessionState).adTimes.crossPromoAdViewedTime = 0L
                    }
                    5 -> {
                        midPuzzleController.onMidAdHidden(maxAdInfo)
                        (AdSdk.getInstance().session.target as SessionState).adTimes.gamePlayVideoAdViewedTime = 0L
                    }
                    else -> {
                        if (!maxController.isReady) {
                            rewardedController.onRewardedVideoHidden(maxAdInfo)
                            maxController.isReady = true
                        }
                        if (gamePlacement == 3) {
                            (AdSdk.getInstance().session.target as SessionState).adTimes.gameplayRewardedViewedTime = 0L
                        }
                    }
                }
                Logger2.debug(
                    "Mediation: Max:",
                    "MaxRewardedVideos: Rewarded Video hidden property $placement"
                )
                // Rewarded state is reset before the lookup, and the reload uses the same
                // placement-name fallback.
                rewardedController.showRequested = false
                rewardedController.resetAllAdUnits()
                val rewardedVideoAdUnit = rewardedController.getRewardedVideoAdUnit(adUnitId)
                if (rewardedVideoAdUnit == null) {
                    Logger2.error(
                        "Mediation: Max:",
                        "MaxRewardedVideos: adUnit not present for rewarded video in " +
                            "onAdHiddenProperties $placement"
                    )
                } else {
                    val name4 = rewardedVideoAdUnit.name
                    val placement6 = if (placement == null || placement.length == 0 || placement == "null") name4 else placement
                    rewardedController.loadRewardedVideo(placement6)
                }
            }
            4 -> {
                when (gamePlacement) {
                    1 -> {
                        if (!maxController.isActive) {
                            interstitialController.onAdHidden(maxAdInfo)
                            maxController.isActive = true
                        }
                        (AdSdk.getInstance().session.target as SessionState).adTimes.gameplayInterstitialViewedTime = 0L
                    }
                    3 -> {
                        if (!maxController.isReady) {
                            rewardedController.onUserRewarded(maxAdInfo)
                            rewardedController.onRewardedVideoHidden(maxAdInfo)
                            maxController.isReady = true
                        }
                        (AdSdk.getInstance().session.target as SessionState).adTimes.gameplayRewardedViewedTime = 0L
                    }
                    7 -> {
                        loadListener.onStaAdHidden(maxAdInfo)
                        (AdSdk.getInstance().session.target as SessionState).adTimes.screenTransitionAdViewedTime = 0L
                    }
                    10 -> {
                        MaxAdEvents.onAdInactivityHidden(maxAdInfo)
                    }
                    else -> {
                        AppOpenManager.onAdHidden(maxAdInfo)
                        if (gamePlacement == 4) {
                            (AdSdk.getInstance().session.target as SessionState).adTimes.crossPromoAdViewedTime = 0L
                        }
                    }
                }
                Logger2.debug("Mediation: Max:", "MaxAppOpen: App Open hidden property ${placement}")
                // App open clears showing and reloads with the raw placement. It proceeds only
                // when the app-open controller knows the id.
                appOpenController.showing = false
                if (appOpenController.getAdUnitByAdUnitId(adUnitId) == null) {
                    Logger2.error(
                        "Mediation: Max:",
                        "MaxAppOpen: adUnit not present for app open in onAdHiddenProperties"
                    )
                } else {
                    appOpenController.resetAdUnits()
                    appOpenController.load(placement)
                }
            }
        }
        // currentAd is cleared for every type once the switch finishes.
        maxController.currentAd = null
        // Only gamePlacement 1 starts ObjectHasher on an IO coroutine with the controller.
        if (gamePlacement == 1) {
            CoroutineLauncher.launchIo(ObjectHasher(maxController, null), MediationErrorHandler(24))
        }
        // After an interstitial or rewarded close, both availability flags are read again and sent
        // to AdsManager. The safe call skips this when no AdsManager instance exists.
        if (gamePlacement == 3 || gamePlacement == 1) {
            val isInterstitialAvailable = AdSdk.getInstance().mediationManager.isInterstitialAvailable()
            val isRewardedVideoAvailable = AdSdk.getInstance().mediationManager.isRewardedVideoAvailable(false)
            AdsManager.instance?.sendAvailabilityChanged(isInterstitialAvailable, isRewardedVideoAvailable)
        }
        val featureController = AdmonMediation.getInstance().sessionData
        // ForceCloseOnAdHidden runs on an IO coroutine with the session data and the unit for
        // every found unit. It is launched before the multiplier reset on the next line runs.
        CoroutineLauncher.launchIo(ForceCloseOnAdHidden(featureController, adUnit, null) as suspend CoroutineScope.() -> Unit, com.renlarix.sdk.b(17))
        adUnit.multiplier = 1.0
    }

    /**
     * Handles a load failure, which gives only the id and the MaxError. It logs load_fail, marks
     * the unit unavailable in MaxMediationBridge, resets the unit's load flags, and schedules a
     * retry whose delay grows with the retry count. The single-banner path resets the unit but
     * schedules no retry.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val maxController = AdSdk.getInstance().mediationManager.maxWrapper!!.maxController!!
        val message = error.message
        // The waterfall may be absent, so waterfallName can be null. It is written as an empty
        // field in the log and passed on as null to the retry coroutines.
        val waterfall = error.waterfall
        val waterfallName = waterfall?.name
        val adUnit = maxController.getAdUnitData(adUnitId)
        if (adUnit == null) {
            Logger2.error(
                "Mediation: Max:",
                "MaxController: adUnit not present  in onAdLoadFailed. AdUnitId - $adUnitId"
            )
            return
        }
        Logger2.debug(
            "Mediation: Max:",
            "MaxController: Ad load failed - " + adUnit.name + " Error - " + message
        )
        // Joins the time since request and the time since load as the first field.
        val network = "" + adUnit.getTimeSinceRequest() + "@" + adUnit.getTimeSinceLoad()
        val truncatedMessage = if (message.length > 0 && message.length > 50) {
            message.substring(0, 50)
        } else {
            message
        }
        // The second slot is deliberately empty. For example, "abc@@wf1@4" stands for unit abc,
        // waterfall wf1 and 4 requests.
        val network2 = adUnit.adUnitId + "@@" + (waterfallName ?: "") + "@" + adUnit.requestCount
        MediationManager.logAdUnitEvent(adUnit, "load_fail", network, truncatedMessage, network2)
        // Creates the bridge singleton on first use with empty banner, interstitial and rewarded
        // network names, so that the static notify call has an instance to work with.
        if (MaxMediationBridge.INSTANCE == null) {
            val bridge = MaxMediationBridge()
            bridge.bannerNetwork = ""
            bridge.interstitialNetwork = ""
            bridge.rewardedNetwork = ""
            MaxMediationBridge.INSTANCE = bridge
        }
        MaxMediationBridge.notifyAdAvailable(adUnit.mediationAdType, adUnit.adUnitId, false)
        val adType = maxController.getMediationAdType(adUnitId)
        if (adType == 1) {
            val interstitialController = maxController.interstitialController
            val interstitialEnabled =
                (interstitialController.primary as MaxController).configHolder.b_3.interstitialEnabled
            if (interstitialEnabled) {
                val interstitialFeature = (interstitialController.tertiary as MaxMultipleInterstitials)
                Logger2.debug(
                    "Mediation: Max:",
                    "MaxMultipleInterstitials: Interstitial load failed $adUnitId"
                )
                val unitById = interstitialFeature.getAdUnitById(adUnitId)
                if (unitById == null) {
                    Logger2.error(
                        "Mediation: Max:",
                        "MaxInterstitial: adUnit not present for interstitial " +
                            "in onAdLoadFailed"
                    )
                } else {
                    val placementName = unitById.name
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxMultipleInterstitials: load fail placement name $placementName"
                    )
                    unitById.loadInProgress = false
                    unitById.setLoaded(false)
                    interstitialFeature.putAdUnit(placementName, unitById)
                    // The rest of this branch builds a multiple_interstitials load_fail record and
                    // then works out the retry delay from the bucket configuration.
                    val manager = interstitialFeature.manager as MaxController
                    val caching = manager.configHolder.b_3.getAdLoadedBucketData()
                    // When there is no bucket data, the bucket is logged as -1.
                    val bucket = caching?.bucket ?: -1
                    val loadedCount = interstitialFeature.countLoadedInterstitials()
                    val initializedCount = interstitialFeature.countInitializedAdUnits()
                    val hasRvBackfill = interstitialFeature.isAvailable("RV_BACKFILL")
                    val configHolder = manager.configHolder
                    // Joins loaded count, initialized count, RV_BACKFILL availability and the
                    // bucket data, for example "2@5@true@<bucket>".
                    val text3 =
                        "" + loadedCount + "@" + initializedCount + "@" + hasRvBackfill + "@" +
                            configHolder.b_3.getAdLoadedBucketData()
                    val timeSinceRequest = unitById.getTimeSinceRequest()
                    val millisInSecond = 1000L
                    // Clock.now() is divided by 1000 before sessionStartTime is subtracted, so
                    // when now() is in milliseconds the second field is in whole seconds. The
                    // retry count logged here is the value before the increment below.
                    val text2 =
                        "" + timeSinceRequest + "@" +
                            (Clock.now() / millisInSecond - (AdSdk.getInstance().session.target as SessionState).adTimes.sessionStartTime) + "@" +
                            unitById.retryCount + "@" + unitById.requestCount
                    val cpmCeil = unitById.cpmCeil
                    // Both checks compare strings exactly: a ceiling counts as set unless it reads
                    // "0.0" or "1000.0", and a floor counts as set unless it reads "0.0".
                    val ceilSet = cpmCeil != "0.0" && unitById.cpmCeil != "1000.0"
                    val cpmFloor = unitById.cpmFloor
                    val text4 =
                        cpmCeil + "@" + ceilSet + "@" + cpmFloor + "@" +
                            (cpmFloor != "0.0") + "@" +
                            unitById.requestBucket + "@" + bucket + "@" + unitById.lineItemIndex
                    val text =
                        unitById.adUnitId + "@" + placementName + "@" + interstitialFeature.getPricePoint()
                    MediationManager.logMaxTracking("multiple_interstitials", "load_fail", text3, text2, text4, text)
                    // The retry count is incremented after logging but before the delay is
                    // computed, so the delay for the first failure uses retryCount 1.
                    unitById.incrementRetryCount()
                    val delay: Long
                    // RV_BACKFILL-style units (gamePlacement 3) wait 2^min(6, retryCount) seconds.
                    // Retry 1 waits 2 s, retry 3 waits 8 s, and retry 6 or later waits 64 s.
                    if (unitById.gamePlacement == 3) {
                        delay = Math.pow(2.0, Math.min(6.0, unitById.retryCount.toDouble())).toLong() * millisInSecond
                    } else {
                        // Other units use the configured gap while retryCount is within reloadCap.
                        // reloadCap is 0 when no bucket data exists, which sends even the first
                        // failure to the backoff branch.
                        val bucketConfig = configHolder.b_3.getAdLoadedBucketData()
                        val reloadCap = bucketConfig?.reloadCap ?: 0
                        if (unitById.retryCount <= reloadCap) {
                            val retryDelays = configHolder.b_3.config.retryTimeGap
                            // The delay is min(2^(retry-1) × base, cap) seconds, with the product
                            // truncated to Int. With gaps [5, 60]: retry 1 waits 5 s, retry 2
                            // waits 10 s, and retry 5 would be 80 s but is capped at 60 s. A first
                            // gap of -1, or a list with fewer than two entries, gives a 0 ms
                            // delay.
                            if (retryDelays[0].toInt() != -1 && retryDelays.size >= 2) {
                                val baseDelay = retryDelays[0].toDouble()
                                delay = Math.min(
                                    (Math.pow(2.0, (unitById.retryCount - 1).toDouble()) * baseDelay).toInt(),
                                    retryDelays[1].toInt()
                                ).toLong() * millisInSecond
                            } else {
                                delay = 0L
                            }
                        } else {
                            // Beyond reloadCap, a separate backoffCount grows, and the wait is
                            // 2^min(6, backoffCount) seconds: 2 s on the first overflow and 64 s
                            // from the sixth on.
                            unitById.backoffCount = unitById.backoffCount + 1
                            delay = Math.pow(
                                2.0,
                                Math.min(6.0, unitById.backoffCount.toDouble())
                            ).toLong() * millisInSecond
                        }
                    }
                    // The delay is in milliseconds. MultiInterstitialRetryCoroutine gets the
                    // feature and the unit once it elapses.
                    CoroutineLauncher.launchDelayed(MultiInterstitialRetryCoroutine(interstitialFeature, unitById), delay, ErrorAndEventHandler(27))
                }
            } else {
                val interstitialState = (interstitialController.secondary as MaxInterstitials)
                Logger2.debug(
                    "Mediation: Max:",
                    "MaxInterstitials: Interstitial load failed $adUnitId"
                )
                val interstitialAdUnit = interstitialState.findByAdUnitId(adUnitId)
                if (interstitialAdUnit == null) {
                    Logger2.error(
                        "Mediation: Max:",
                        "MaxInterstitial: adUnit not present for interstitial " +
                            "in onAdLoadFailed"
                    )
                } else {
                    val placementName = interstitialAdUnit.name
                    Logger2.debug(
                        "Mediation: Max:",
                        "MaxInterstitials: load fail placement name $placementName"
                    )
                    // The single-interstitials path increments the retry count before computing
                    // the delay, so the first failure already waits 2^1 seconds.
                    interstitialAdUnit.incrementRetryCount()
                    interstitialAdUnit.loadInProgress = false
                    interstitialAdUnit.setLoaded(false)
                    interstitialState.putAdUnit(placementName, interstitialAdUnit)
                    // Math.min takes Int arguments here, so the exponent never exceeds 6. Retry 1
                    // gives 2000 ms and retry 10 gives 64000 ms.
                    val retryDelay =
                        (Math.pow(
                            2.0,
                            Math.min(6, interstitialAdUnit.retryCount).toDouble()
                        ) * 1000).toLong()
                    CoroutineLauncher.launchDelayed(RetryTrackingContinuation(interstitialAdUnit, waterfallName, interstitialState, null) as suspend () -> Unit, retryDelay, MediationErrorHandler(4))
                }
            }
        } else if (adType == 2) {
            val bannerController = maxController.bannerController
            val isEnabled = (bannerController.owner.configHolder.f_3.secondary as FeatureConfigHolder).enabled
            // In multiple-banner mode, the failed unit gets zero revenue and a higher retry count,
            // and MarkLoadedCoroutine is scheduled after 2^min(6, retry) seconds.
            if (isEnabled) {
                val bannerFeature = bannerController.multipleController
                Logger2.debug(
                    "Mediation: Max:",
                    "MaxMultipleBanners: Banner load failed $adUnitId - $message"
                )
                val unitById = bannerFeature.findAdUnit(adUnitId)
                if (unitById == null) {
                    Logger2.error(
                        "Mediation: Max:",
                        "MaxMultipleBanners: adUnit not present for banner " +
                            "in onAdLoadFailed $adUnitId"
                    )
                } else {
                    unitById.loadInProgress = false
                    unitById.setLoaded(false)
                    unitById.updateRevenue(0.0)
                    unitById.incrementRetryCount()
                    bannerFeature.saveAdUnit(unitById.name, unitById)
                    val delay =
                        (Math.pow(
                            2.0,
                            Math.min(6.0, unitById.retryCount.toDouble())
                        ) * 1000).toLong()
                    CoroutineLauncher.launchDelayed(MarkLoadedCoroutine(bannerFeature, adUnitId, null) as suspend () -> Unit, delay, ErrorAndEventHandler(24))
                }
            } else {
                // Single-banner mode only resets and saves the unit; no retry is scheduled from
                // this handler.
                val bannerState = bannerController.singleController
                Logger2.debug(
                    "Mediation: Max:",
                    "MaxBanners: Banner load failed"
                )
                val bannerAdUnit = bannerState.getBannerAdUnit(adUnitId)
                if (bannerAdUnit == null) {
                    Logger2.error(
                        "Mediation: Max:",
                        "MaxBanners: adUnit not present for banner in onAdLoadFailed"
                    )
                } else {
                    bannerAdUnit.loadInProgress = false
                    bannerAdUnit.setLoaded(false)
                    bannerAdUnit.updateRevenue(0.0)
                    bannerState.saveBannerAdUnit(bannerAdUnit.name, bannerAdUnit)
                }
            }
        } else if (adType == 3) {
            val rewardedController = maxController.rewardedController
            Logger2.debug(
                "Mediation: Max:",
                "MaxRewardedVideos: Rewarded Video load failed $adUnitId"
            )
            val rewardedVideoAdUnit = rewardedController.getRewardedVideoAdUnit(adUnitId)
            if (rewardedVideoAdUnit == null) {
                Logger2.error(
                    "Mediation: Max:",
                    "MaxRewardedVideos: adUnit not present for rewarded video " +
                        "in onAdLoadFailed"
                )
            } else {
                val placementName = rewardedVideoAdUnit.name
                Logger2.debug(
                    "Mediation: Max:",
                    "MaxRewardedVideos: load fail placement name $placementName"
                )
                rewardedVideoAdUnit.incrementRetryCount()
                rewardedVideoAdUnit.loadInProgress = false
                rewardedVideoAdUnit.setLoaded(false)
                rewardedController.saveRewardedVideoAdUnit(placementName, rewardedVideoAdUnit)
                // The rewarded retry uses the same doubling capped at 64 s, and passes the
                // possibly null waterfall name to RewardedRetryCoroutine.
                val retryDelay = (Math.pow(
                    2.0,
                    Math.min(
                        6.0,
                        rewardedVideoAdUnit.retryCount.toDouble()
                    )
                ) * 1000).toLong()
                CoroutineLauncher.launchDelayed(RewardedRetryCoroutine(rewardedVideoAdUnit, waterfallName, rewardedController), retryDelay, MediationErrorHandler(5))
            }
        } else if (adType == 4) {
            val appOpenController = maxController.appOpenController
            Logger2.debug("Mediation: Max:", "MaxAppOpen: App Open load failed ${adUnitId}")
            val appOpenAdUnitByAdUnitId = appOpenController.getAdUnitByAdUnitId(adUnitId)
            if (appOpenAdUnitByAdUnitId == null) {
                Logger2.error(
                    "Mediation: Max:",
                    "MaxAppOpen: adUnit not present for app open in onAdLoadFailed"
                )
            } else {
                val placementName = appOpenAdUnitByAdUnitId.name
                Logger2.debug(
                    "Mediation: Max:",
                    "MaxAppOpen: load fail placement name " + placementName
                )
                appOpenAdUnitByAdUnitId.incrementRetryCount()
                appOpenAdUnitByAdUnitId.loadInProgress = false
                appOpenAdUnitByAdUnitId.setLoaded(false)
                appOpenController.mapNameToAdUnit(placementName, appOpenAdUnitByAdUnitId)
                // App open uses the same 2-to-64-second doubling. AppOpenRetryCoroutine receives
                // the unit, the waterfall name and the controller.
                val retryDelay = (Math.pow(
                    2.0,
                    Math.min(6, appOpenAdUnitByAdUnitId.retryCount).toDouble()
                ) * 1000).toLong()
                CoroutineLauncher.launchDelayed(AppOpenRetryCoroutine(appOpenAdUnitByAdUnitId, waterfallName, appOpenController), retryDelay, ErrorAndEventHandler(3))
            }
        }
        // ReportTextAction is launched for every failure whose unit was found, even when the
        // type-specific lookup above logged "not present".
        val featureController = AdmonMediation.getInstance().sessionData
        val adName = adUnit.name
        CoroutineLauncher.launchIo(ReportTextAction(featureController, adName, null) as suspend CoroutineScope.() -> Unit, com.renlarix.sdk.b(11))
    }

    /**
     * Passes the converted ad straight to maxController.onAdLoaded. No lookup, logging or state
     * change happens in this listener.
     */
    override fun onAdLoaded(maxAd: MaxAd) {
        val maxController = AdSdk.getInstance().mediationManager.maxWrapper!!.maxController!!
        val maxAdInfo = MaxAdEventListener.Companion.buildAdInfo(maxAd)
        maxController.onAdLoaded(maxAdInfo)
    }

    /**
     * Logs the start of a request for a known unit and reports the unit name through
     * ReportTextThirdAction. Banners (mediationAdType 2) skip the request_start event but still
     * get the report.
     */
    override fun onAdRequestStarted(adUnitId: String) {
        val maxController = AdSdk.getInstance().mediationManager.maxWrapper!!.maxController!!
        val adUnit = maxController.getAdUnitData(adUnitId)
        if (adUnit == null) {
            Logger2.error(
                "Mediation: Max:",
                "MaxController: adUnit not present  in onAdRequestStarted. AdUnitId - $adUnitId"
            )
            return
        }
        val requestCount = adUnit.requestCount
        val adName = adUnit.name
        Logger2.debug(
            "Mediation: Max:",
            "MaxController: Ad request started - " + adName + " - " + requestCount
        )
        // The event fields are "success", an empty network field and "adUnitId@@@requestCount",
        // with the middle slots left empty, for example "abc@@@7".
        if (adUnit.mediationAdType != 2) {
            val text = adUnit.adUnitId + "@@@" + adUnit.requestCount
            MediationManager.logAdUnitEvent(adUnit, "request_start", "success", "", text)
        }
        val featureController = AdmonMediation.getInstance().sessionData
        CoroutineLauncher.launchIo(ReportTextThirdAction(featureController, adName, null) as suspend CoroutineScope.() -> Unit, com.renlarix.sdk.b(12))
    }

    /**
     * Handles the impression-level revenue callback. It settles the revenue figure, sends the
     * max_ilrd tracking record and a view_cpm snapshot of loaded placements, updates the
     * automation, interstitial cache and banner price-ceiling state, schedules a delayed banner
     * follow-up, stores the last revenue tag and timestamp on the session, and reports the revenue
     * to AdsManager formatted to 12 decimals.
     */
    override fun onAdRevenuePaid(maxAd: MaxAd) {
        val maxController = AdSdk.getInstance().mediationManager.maxWrapper!!.maxController!!
        val maxAdInfo = MaxAdEventListener.Companion.buildAdInfo(maxAd)
        Logger2.debug(
            "Mediation: Max:",
            "MaxController: ILRD: Ad Revenue Paid - " + maxAdInfo.placement
        )
        val adUnit = maxController.getAdUnitData(maxAdInfo.adUnitId)
        if (adUnit == null) {
            Logger2.error("Mediation: Max:", "AdUnit is null in onAdRevenuePaid")
            return
        }
        // The local revenue may be replaced in automation mode. This local value, not
        // maxAdInfo.revenue, feeds ReportMetricsAction, the revenue cache, the banner CPM and
        // AdsManager.
        var revenue = maxAdInfo.revenue
        // In automation mode, a non-empty configured CPM string replaces revenue with CPM / 1000;
        // for example, "2.5" gives 0.0025. The CPM (revenue × 1000) goes to cachedList for type 1
        // and to fallbackList for type 3, and other types add nothing.
        if (AdSdk.getInstance().isAutomationEnabled()) {
            if (AutomationData.instance.getAdUnitCpm(adUnit).length > 0) {
                revenue = AutomationData.instance.getAdUnitCpm(adUnit).toDouble() / 1000
            }
            val adMonAutomationData = AutomationData.instance
            val cpm = 1000 * revenue
            val mediationAdType = adUnit.mediationAdType
            if (mediationAdType != 1) {
                if (mediationAdType == 3) {
                    adMonAutomationData.fallbackList.add(cpm)
                }
            } else {
                adMonAutomationData.cachedList.add(cpm)
            }
        }
        // adUnitig is the controller's type for the id. It picks the bridge network field, decides
        // whether view_cpm is logged, and selects the cache or price-ceiling branch. adTypeName
        // below comes from the unit's own mediationAdType.
        val adUnitig = maxController.getMediationAdType(maxAdInfo.adUnitId)

        val adTypeName = when (adUnit.mediationAdType) {
            1 -> "interstitial"
            2 -> "banner"
            3 -> "w2e"
            4 -> "app_open"
            7 -> "audio_rewarded"
            8 -> "audio_skippable"
            else -> ""
        }

        val bridgeTag: String?
        if (maxAdInfo.networkName.lowercase(Locale.ROOT).startsWith("psmaxcustomadapter", false)) {
            val customNetworkName = maxAdInfo.networkName.lowercase(Locale.ROOT)
            var customRevenue = maxAdInfo.revenue
            if (customNetworkName.lowercase(Locale.ROOT).startsWith("psmaxcustomadapter", false)) {
                if (MaxMediationBridge.INSTANCE == null) {
                    val bridge = MaxMediationBridge()
                    bridge.bannerNetwork = ""
                    bridge.interstitialNetwork = ""
                    bridge.rewardedNetwork = ""
                    MaxMediationBridge.INSTANCE = bridge
                }
                // A bridge price of -1.0 means none is set, and the MAX revenue stays. Otherwise
                // revenue becomes price / 1000; for example, 3.0 gives 0.003.
                val price = MaxMediationBridge.getPrice(adUnitig)
                if (price != -1.0) {
                    customRevenue = price / 1000
                }
            }
            // Only maxAdInfo.revenue is overwritten, which changes the ILRD fallback string
            // further down; the local revenue variable keeps its earlier value.
            maxAdInfo.revenue = customRevenue
            var tagBridge = MaxMediationBridge.INSTANCE
            if (tagBridge == null) {
                tagBridge = MaxMediationBridge()
                tagBridge.bannerNetwork = ""
                tagBridge.interstitialNetwork = ""
                tagBridge.rewardedNetwork = ""
                MaxMediationBridge.INSTANCE = tagBridge
            }
            // The tag is read from the bridge field for types 1 to 3, with "" for any other type.
            // The field is then cleared below, so a tag attaches to one revenue event only.
            bridgeTag = when (adUnitig) {
                1 -> tagBridge.interstitialNetwork
                2 -> tagBridge.bannerNetwork
                3 -> tagBridge.rewardedNetwork
                else -> ""
            }
            var resetBridge = MaxMediationBridge.INSTANCE
            if (resetBridge == null) {
                resetBridge = MaxMediationBridge()
                resetBridge.bannerNetwork = ""
                resetBridge.interstitialNetwork = ""
                resetBridge.rewardedNetwork = ""
                MaxMediationBridge.INSTANCE = resetBridge
            }
            when (adUnitig) {
                1 -> resetBridge.interstitialNetwork = ""
                2 -> resetBridge.bannerNetwork = ""
                3 -> resetBridge.rewardedNetwork = ""
            }
        } else {
            bridgeTag = ""
        }
        if (MaxMediationBridge.INSTANCE == null) {
            val bridge = MaxMediationBridge()
            bridge.bannerNetwork = ""
            bridge.interstitialNetwork = ""
            bridge.rewardedNetwork = ""
            MaxMediationBridge.INSTANCE = bridge
        }
        // handleAdShownEvent receives the unit name and the unchanged network name, whether or not
        // a tag was found.
        MaxMediationBridge.handleAdShownEvent(adUnit.name, maxAdInfo.networkName)
        // A non-empty tag is appended as "network@tag".
        val multiMediationNetworkName =
            if (bridgeTag.isNullOrEmpty()) maxAdInfo.networkName else maxAdInfo.networkName + "@" + bridgeTag
        // A missing encrypted CPM becomes "", and the revenue string is then used in its place.
        var encrypted = maxAdInfo.encryptedCpm
        if (encrypted == null) {
            encrypted = ""
        }
        val screen = (AdSdk.getInstance().session.target as SessionState).sessionId
        val mediationAdType = adUnit.mediationAdType
        val gamePlacement = adUnit.gamePlacement
        // Picks a suffix from the unit's type, placement and name. Type 1: placement 4 gives
        // ".app_open"; placement 3 on a unit not named RV_BACKFILL gives ".w2e"; placement 1 on
        // RV_BACKFILL keeps ".inter"; placements 5, 7 and 10 give their own suffixes; anything
        // else gives "". Type 3: placement 1 keeps ".inter". Type 4: placements 7 and 10 give
        // their suffixes. Other types give "".
        var adId = ".inter"
        if (mediationAdType != 1) {
            if (mediationAdType != 3) {
                if (mediationAdType != 4) {
                    adId = ""
                } else if (gamePlacement != 7) {
                    adId = if (gamePlacement != 10) "" else ".ad_on_inactivity"
                } else {
                    adId = ".screen_transition"
                }
            } else if (gamePlacement != 1) {
                if (gamePlacement == 5) {
                    adId = ".mid_interstitial"
                } else {
                    adId = if (gamePlacement != 10) "" else ".ad_on_inactivity"
                }
            }
        } else if (gamePlacement == 4) {
            adId = ".app_open"
        } else {
            val unitName = adUnit.name
            if (gamePlacement == 3 && unitName != "RV_BACKFILL") {
                adId = ".w2e"
            } else if (gamePlacement != 1 || unitName != "RV_BACKFILL") {
                if (gamePlacement == 5) {
                    adId = ".mid_interstitial"
                } else if (gamePlacement == 7) {
                    adId = ".screen_transition"
                } else if (gamePlacement == 10) {
                    adId = ".ad_on_inactivity"
                } else {
                    adId = ""
                }
            }
        }
        // For example, network "NetA", sessionId "game" and suffix ".w2e" give "NetA.game.w2e".
        val trackedNetwork = multiMediationNetworkName + "." + screen + adId
        // When no encrypted CPM exists, the revenue string is used, possibly already replaced by
        // the bridge price.
        if (encrypted.length == 0) {
            encrypted = "" + maxAdInfo.revenue
        }
        val networkPlacement = maxAdInfo.networkPlacement
        val placement = maxAdInfo.placement
        val adUnitId = maxAdInfo.adUnitId
        val creativeId = maxAdInfo.adReviewCreativeId ?: ""
        // max_ilrd carries the network placement, the MAX placement, the ad unit id, the tagged
        // network, the creative id and the CPM or revenue text.
        TrackingManager.instance.track("max_ilrd", networkPlacement, placement, adUnitId, trackedNetwork, creativeId, encrypted, "", "")

        // For types 1, 3 and 4, three parallel builders record loaded units: names, bid prices and
        // revenue × 1000. Sections are separated by "@" and entries by "#". Since all three get
        // identical appends, a trailing "#" is trimmed from all three whenever the names builder
        // ends with one.
        if (adUnitig == 1 || adUnitig == 3 || adUnitig == 4) {
            val availablePlacementsTokenList: StringBuilder = StringBuilder()
            val availableBannersTokenList: StringBuilder = StringBuilder()
            val availablePriceFloorTokenList: StringBuilder = StringBuilder()
            for (placementName in maxController.interstitialController.getAvailablePlacements()) {
                val placement123 = maxController.getAdUnit(placementName) ?: continue
                if (placement123.isLoaded) {
                    availablePlacementsTokenList.append(placementName)
                    availablePlacementsTokenList.append("#")
                    availableBannersTokenList.append(placement123.getBidPrice())
                    availableBannersTokenList.append("#")
                    availablePriceFloorTokenList.append(placement123.getRevenue() * 1000)
                    availablePriceFloorTokenList.append("#")
                }
            }
            // This trim only removes a "#". After an empty section the builder ends in "@" and
            // stays unchanged, so empty sections appear as consecutive "@".
            if (availablePlacementsTokenList.length > 0 && availablePlacementsTokenList[availablePlacementsTokenList.length - 1] == '#') {
                availablePlacementsTokenList.deleteCharAt(availablePlacementsTokenList.length - 1)
                availableBannersTokenList.deleteCharAt(availableBannersTokenList.length - 1)
                availablePriceFloorTokenList.deleteCharAt(availablePriceFloorTokenList.length - 1)
            }
            availablePlacementsTokenList.append("@")
            availableBannersTokenList.append("@")
            availablePriceFloorTokenList.append("@")

            // The second section checks VIDEO_1 and VIDEO_2 in that order and skips names with no
            // unit.
            for (str12 in listOf("VIDEO_1", "VIDEO_2")) {
                val rewardedPlacement = maxController.getAdUnit(str12) ?: continue
                if (rewardedPlacement.isLoaded) {
                    availablePlacementsTokenList.append(str12)
                    availablePlacementsTokenList.append("#")
                    availableBannersTokenList.append(rewardedPlacement.getBidPrice())
                    availableBannersTokenList.append("#")
                    availablePriceFloorTokenList.append(1000 * rewardedPlacement.getRevenue())
                    availablePriceFloorTokenList.append("#")
                }
            }
            if (availablePlacementsTokenList.length > 0 && availablePlacementsTokenList[availablePlacementsTokenList.length - 1] == '#') {
                availablePlacementsTokenList.deleteCharAt(availablePlacementsTokenList.length - 1)
                availableBannersTokenList.deleteCharAt(availableBannersTokenList.length - 1)
                availablePriceFloorTokenList.deleteCharAt(availablePriceFloorTokenList.length - 1)
            }
            availablePlacementsTokenList.append("@")
            availableBannersTokenList.append("@")
            availablePriceFloorTokenList.append("@")

            // Example of the full names string: INTERSTITIAL and VIDEO_1 loaded, nothing else,
            // gives "INTERSTITIAL@VIDEO_1@@".
            val rwPlacement = maxController.getAdUnit("RV_BACKFILL")
            if (rwPlacement != null && rwPlacement.isLoaded) {
                availablePlacementsTokenList.append("RV_BACKFILL")
                availablePlacementsTokenList.append("#")
                availableBannersTokenList.append(rwPlacement.getBidPrice())
                availableBannersTokenList.append("#")
                availablePriceFloorTokenList.append(rwPlacement.getRevenue() * 1000)
                availablePriceFloorTokenList.append("#")
            }
            if (availablePlacementsTokenList.length > 0 && availablePlacementsTokenList[availablePlacementsTokenList.length - 1] == '#') {
                availablePlacementsTokenList.deleteCharAt(availablePlacementsTokenList.length - 1)
                availableBannersTokenList.deleteCharAt(availableBannersTokenList.length - 1)
                availablePriceFloorTokenList.deleteCharAt(availablePriceFloorTokenList.length - 1)
            }
            availablePlacementsTokenList.append("@")
            availableBannersTokenList.append("@")
            availablePriceFloorTokenList.append("@")

            // The APP_OPEN section is not trimmed and gets no closing "@". A loaded app-open unit
            // therefore ends the names string with "APP_OPEN#".
            val appOpenPlacement = maxController.getAdUnit("APP_OPEN")
            if (appOpenPlacement != null && appOpenPlacement.isLoaded) {
                availablePlacementsTokenList.append("APP_OPEN")
                availablePlacementsTokenList.append("#")
                availableBannersTokenList.append(appOpenPlacement.getBidPrice())
                availableBannersTokenList.append("#")
                availablePriceFloorTokenList.append(appOpenPlacement.getRevenue() * 1000)
                availablePriceFloorTokenList.append("#")
            }

            // This composite uses retryCount in the fourth slot, where the other handlers use
            // requestCount.
            val text8 =
                adUnit.adUnitId +
                    "@" + maxAdInfo.placement +
                    "@" + (maxAdInfo.waterfallName ?: "") +
                    "@" + adUnit.retryCount +
                    "@" + adUnit.clickCount

            val data = AdSdk.getInstance().mediationManager
            // The category is named from gamePlacement, with 5 giving "mid_interstitial" and 10
            // giving "ad_on_inactivity", so it can differ from the type-based adTypeName.
            MediationManager.logMaxTracking(
                when (adUnit.gamePlacement) {
                    1 -> "interstitial"
                    2 -> "banner"
                    3 -> "w2e"
                    4 -> "app_open"
                    5 -> "mid_interstitial"
                    6 -> "audio"
                    7 -> "screen_transition"
                    10 -> "ad_on_inactivity"
                    else -> ""
                },
                "view_cpm",
                availablePlacementsTokenList.toString(),
                availableBannersTokenList.toString(),
                availablePriceFloorTokenList.toString(),
                text8
            )
        }

        // The extra interstitial CPM log runs only when interstitialEnabled is set and the unit is
        // on gamePlacement 1, whatever adUnitig is.
        if (maxController.configHolder.b_3.interstitialEnabled && adUnit.gamePlacement == 1) {
            maxController.logInterstitialViewCpm(adUnit, maxAdInfo)
        }
        val featureController = AdmonMediation.getInstance().sessionData
        // The multiplier is read before onAdHidden or onAdDisplayFailed resets it to 1.0.
        val multiplier = adUnit.multiplier
        CoroutineLauncher.launchIo(
            ReportMetricsAction(featureController, adUnit, 1, revenue, multiplier, null) as suspend CoroutineScope.() -> Unit,
            com.renlarix.sdk.b(9)
        )
        val configHolder = maxController.configHolder
        // The cache and price-ceiling updates are keyed by the controller's type. Types 3 and 4
        // are accepted without work, and any other value is logged as unmatched.
        when (adUnitig) {
            1 -> {
                val eventHolder = configHolder.b_3
                val caching = eventHolder.target
                if (caching.cachingV3Enabled && caching.cpmCeilAutomationEnabled) {
                    // Appends the new revenue and keeps only the newest revenueCacheSize entries.
                    // With size 5 and 5 stored values, the sixth addition drops the oldest.
                    val revenueList = caching.revenueList + revenue
                    var trimmedList = revenueList
                    if (revenueList.size > caching.runtime.revenueCacheSize) {
                        trimmedList = trimmedList.drop(revenueList.size - caching.runtime.revenueCacheSize)
                    }
                    caching.revenueList = trimmedList
                    Logger2.debug(
                        "Mediation: Max: Feature:",
                        "ITCachingV3: Revenue cache updated, size=" + trimmedList.size + " revenueCache=" + caching.revenueList
                    )
                }
                val caching2 = eventHolder.target
                // The RevenueCacheRefresh coroutine runs only when interstitials are enabled and
                // caching V3 is off, so it never runs alongside the list update above.
                if (caching2.interstitialEnabled && !caching2.cachingV3Enabled) {
                    CoroutineLauncher.launchIo(RevenueCacheRefresh(eventHolder, null), MediationErrorHandler(24))
                }
            }
            2 -> {
                // Banner revenue is turned into a CPM for the price-ceiling buckets; for example,
                // 0.0004 becomes 0.4.
                val priceCeilingBanner = configHolder.f_3.priceCeilingBanner
                val bannerCpm = 1000 * revenue
                Logger2.debug("Mediation: Max: Feature:", "PriceCeilingBanner: updateBannerImpressionReceived")
                val state = priceCeilingBanner.state
                // The impression counter advances even while the feature is inactive, so bucket
                // positions reflect every banner impression seen.
                val impressionCount = ++state.impressionCount
                if (state.active) {
                    val bucketKey = priceCeilingBanner.getImpressionBucketKey(impressionCount)
                    var list = state.cpmPerImpression[bucketKey]
                    if (list == null) {
                        list = ArrayList()
                    }
                    list.add(bannerCpm)
                    // The limit is looked up by the bucket's lower bound, the text before "_", so
                    // "10_50" uses the entry for "10".
                    val bucketPrefix = bucketKey.split("_")[0]
                    val limit = state.config!!.lastNumBannerImpsForCPMCalculation[bucketPrefix]
                    if (limit != null) {
                        // Keeps only the newest limit values. With limit 3 and values [1, 2, 3,
                        // 4], the sublist [1] is cleared, leaving [2, 3, 4].
                        if (list.size > limit) {
                            list.subList(0, list.size - limit).clear()
                        }
                        state.cpmPerImpression[bucketKey] = list
                        Logger2.debug(
                            "Mediation: Max: Feature:",
                            "PriceCeilingBanner: updateBannerImpressionReceived bannerCPMPerImpressionForPCB=" +
                                state.cpmPerImpression[bucketKey] + " corresponding to impBucketKey=" + bucketKey
                        )
                        // A bucket seen for the first time starts at 0, so its count becomes 1
                        // after this impression.
                        val bucketCount = state.impressionCountPerBucket[bucketKey] ?: 0
                        state.impressionCountPerBucket[bucketKey] = bucketCount + 1
                        val currentCount = state.impressionCount
                        val buckets = priceCeilingBanner.config.impressionBuckets
                        // Key of the bucket range the current impression count falls into
                        var currentKey = buckets[buckets.size - 1] + "_#"
                        val lastIndex = buckets.size - 1
                        // With buckets ["0", "10", "50"], a count of 12 gives "10_50", a count of
                        // 5 gives "0_10", and a count of 60 keeps the default "50_#".
                        for (i in 0 until lastIndex) {
                            if (currentCount >= buckets[i].toInt()) {
                                val next = i + 1
                                if (currentCount < buckets[next].toInt()) {
                                    currentKey = buckets[i] + "_" + buckets[next]
                                    break
                                }
                            }
                        }
                        // When the range computed from this config differs from the key returned
                        // by getImpressionBucketKey, the CPM is added to that range as well, with
                        // the same limit, so one impression can count in two buckets.
                        if (currentKey != bucketKey) {
                            var currentList = state.cpmPerImpression[currentKey]
                            if (currentList == null) {
                                currentList = ArrayList()
                            }
                            currentList.add(bannerCpm)
                            if (currentList.size > limit) {
                                currentList.subList(0, currentList.size - limit).clear()
                            }
                            state.cpmPerImpression[currentKey] = currentList
                            val currentBucketCount = state.impressionCountPerBucket[currentKey] ?: 0
                            state.impressionCountPerBucket[currentKey] = currentBucketCount + 1
                        }
                        // The feature turns on only when every configured range has been seen and
                        // has at least minImpressionsPerBucket impressions for its lower bound, a
                        // missing minimum counting as 0. While active and enabled, every later
                        // impression goes straight to updateCeiling.
                        if (!state.featureEnabled) {
                            Logger2.debug("Mediation: Max: Feature:", "PriceCeilingBanner: updateEnabled")
                            val enableBuckets = state.config!!.impressionBuckets
                            try {
                                val size = enableBuckets.size
                                var index = 0
                                var allBucketsReached: Boolean
                                while (true) {
                                    if (index >= size) {
                                        allBucketsReached = true
                                        break
                                    }
                                    // Keys pair each bound with the next one, and the last bound
                                    // is paired with "#". With buckets ["0", "10"] and minimums of
                                    // 5 each, both "0_10" and "10_#" need 5 impressions.
                                    var key = enableBuckets[index] + "_#"
                                    if (index < enableBuckets.size - 1) {
                                        key = enableBuckets[index] + "_" + enableBuckets[index + 1]
                                    }
                                    if (!state.impressionCountPerBucket.containsKey(key)) {
                                        allBucketsReached = false
                                        break
                                    }
                                    val keyPrefix = key.split("_")[0]
                                    val keyCount = state.impressionCountPerBucket[key] ?: 0
                                    val minImpressions = state.config!!.minImpressionsPerBucket[keyPrefix] ?: 0
                                    if (keyCount < minImpressions) {
                                        allBucketsReached = false
                                        break
                                    }
                                    index++
                                }
                                // featureEnabled is written on every check, so it stays false
                                // until all ranges qualify while state.active holds.
                                val enabled = state.active && allBucketsReached
                                state.featureEnabled = enabled
                                if (enabled) {
                                    Logger2.debug("Mediation: Max: Feature:", "PriceCeilingBanner: feature enabled")
                                    priceCeilingBanner.updateCeiling()
                                }
                            } catch (e: Exception) {
                                Logger2.exception(
                                    "Mediation: Max: Feature:",
                                    "PriceCeilingBanner: Error in check enable for price ceiling banner feature",
                                    e
                                )
                            }
                        } else {
                            priceCeilingBanner.updateCeiling()
                        }
                    } else {
                        // With no limit for the prefix, the CPM is not stored back, no bucket
                        // count advances, and the enable check is skipped.
                        Logger2.error(
                            "Mediation: Max: Feature:",
                            "PriceCeilingBanner: Could not load lastNumBannerImpsForCPMCalculation runtime for impBucketKey"
                        )
                    }
                }
            }
            3, 4 -> {
            }
            else -> {
                Logger2.error(
                    "Feature:",
                    "MaxFeatureController: Placement Type not matched any case in onImpressionReceived."
                )
            }
        }

        // Banner units schedule AdEventListener 30000 ms after each revenue event, passing the
        // controller and the unit.
        if (adUnit.mediationAdType == 2) {
            CoroutineLauncher.launchDelayed(AdEventListener(maxController, adUnit, null), 30000L, com.renlarix.sdk.b(3))
        }

        // For banners found by either controller, the shared post-impression CPM ceiling on
        // BannerAdUnit is set from the price-ceiling feature's primary value; afterwards the
        // session's last revenue tag and timestamp are stored.
        if (adUnitig == 2) {
            val bannerController = maxController.bannerController
            val multipleBannersEnabled = (bannerController.owner.configHolder.f_3.secondary as FeatureConfigHolder).enabled
            val bannerAdUnitId = maxAdInfo.adUnitId
            if (multipleBannersEnabled) {
                val maxMultipleBanners = bannerController.multipleController
                if (maxMultipleBanners.findAdUnit(bannerAdUnitId) == null) {
                    Logger2.error(
                        "Mediation: Max:",
                        "MaxMultipleBanners: adUnit not present for banner in " +
                            "onAdRevenuePaid"
                    )
                } else {
                    val cpmCeilPostImpression = maxMultipleBanners.maxController.configHolder.f_3.priceCeilingBanner.primary
                    BannerAdUnit.updateCpmCeilPostImpression(cpmCeilPostImpression)
                }
            } else {
                val bannerState = bannerController.singleController
                if (bannerState.getBannerAdUnit(bannerAdUnitId) == null) {
                    Logger2.error(
                        "Mediation: Max:",
                        "MaxBanners: adUnit not present for banner in onAdRevenuePaid"
                    )
                } else {
                    val cpmCeilPostImpression = bannerState.adsManager.configHolder.f_3.priceCeilingBanner.primary
                    BannerAdUnit.updateCpmCeilPostImpression(cpmCeilPostImpression)
                }
            }
        }

        (AdSdk.getInstance().session.target as SessionState).adTimes.lastRevenueTag = adTypeName
        (AdSdk.getInstance().session.target as SessionState).adTimes.lastAdTimestamp = Clock.now() / 1000

        // The placement sent to AdsManager falls back to the unit name when MAX gives a null,
        // empty or "null" placement.
        val text11: String =
            if (placement != null && placement.length != 0 && placement != "null") {
                placement
            } else {
                adUnit.name
            }
        val creativeIdN: String = maxAdInfo.adReviewCreativeId ?: ""
        val manager = AdsManager.instance
        if (manager != null) {
            // Locale.US makes the decimal separator "." whatever the device locale; for example,
            // 0.0025 becomes "0.002500000000".
            val formatter = Formatter(Locale.US)
            formatter.format("%.12f", revenue)
            val revenueText = "" + formatter
            formatter.close()
            // Nothing is sent when no AdsManager instance exists; the unit's priority goes out
            // with the revenue.
            manager.sendAdRevenue(
                text11,
                maxAdInfo.adUnitId,
                maxAdInfo.networkName,
                maxAdInfo.networkPlacement,
                revenueText,
                creativeIdN,
                adUnit.priority
            )
        }
    }

    /**
     * Tracks ad_tracking_creative for a known unit, naming the category from gamePlacement. The
     * creativeId parameter appears only in the debug log; the tracked id comes from
     * maxAdInfo.adReviewCreativeId, with "" when it is absent.
     */
    override fun onCreativeIdGenerated(creativeId: String, maxAd: MaxAd) {
        val maxController = AdSdk.getInstance().mediationManager.maxWrapper!!.maxController!!

        val maxAdInfo = MaxAdEventListener.Companion.buildAdInfo(maxAd)

        val placement2 = maxController.getAdUnitData(maxAdInfo.adUnitId)
        if (placement2 == null) {
            Logger2.error(
                "Mediation: Max:",
                "MaxController: adUnit not present  in onCreativeIdGenerated. AdUnitId - " + maxAdInfo.adUnitId
            )
            return
        } else {
            Logger2.debug(
                "Mediation: Max:",
                "MaxController: onCreativeIdGenerated $creativeId"
            )
            val adId = maxAdInfo.adReviewCreativeId ?: ""
            val revenueText = "" + maxAdInfo.revenue

            val trackingManager = TrackingManager.instance
            trackingManager.track(
                "ad_tracking_creative",
                when (placement2.gamePlacement) {
                    1 -> "interstitial"
                    2 -> "banner"
                    3 -> "w2e"
                    4 -> "app_open"
                    5 -> "mid_interstitial"
                    6 -> "audio"
                    7 -> "screen_transition"
                    10 -> "ad_on_inactivity"
                    else -> ""
                },
                adId,
                maxAdInfo.networkName,
                maxAdInfo.networkPlacement,
                "",
                revenueText,
                "",
                ""
            )
        }
    }

    /**
     * Pays rewards reported by MAX. For adType 3, onUserRewarded goes to the rewarded controller
     * unless the unit is on gamePlacement 1, 4, 7 or 10; rewarded placements under adType 1 or 4
     * are paid in onAdHidden instead. featureController.onUserRewarded2 runs for every unit found.
     */
    override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
        val maxController = AdSdk.getInstance().mediationManager.maxWrapper!!.maxController!!
        val maxAdInfo = MaxAdEventListener.Companion.buildAdInfo(maxAd)
        val adUnitId = maxAdInfo.adUnitId
        val adUnit = maxController.getAdUnitData(adUnitId)
        if (adUnit == null) {
            Logger2.error(
                "Mediation: Max:",
                "MaxController: adUnit not present  in onUserRewarded. AdUnitId - $adUnitId"
            )
            return
        }
        Logger2.debug(
            "Mediation: Max:",
            "MaxController: User rewarded - " + adUnit.name
        )
        val adType = maxController.getMediationAdType(adUnitId)
        val gamePlacement = adUnit.gamePlacement
        if (adType == 3) {
            val rewardedController = maxController.rewardedController
            if (gamePlacement != 1 &&
                gamePlacement != 4 &&
                gamePlacement != 7 &&
                gamePlacement != 10
            ) {
                rewardedController.onUserRewarded(maxAdInfo)
            }
            Logger2.debug(
                "Mediation: Max:",
                "MaxRewardedVideos: Rewarded Video rewarded property " + maxAdInfo.placement
            )
        }
        AdSdk.getInstance().featureController.onUserRewarded2()
    }

    companion object {
        /**
         * One shared listener instance, created when the companion is first used, so the same
         * object can be registered for every callback type.
         */
        val instance: MaxAdEventListener = MaxAdEventListener()
        /**
         * The app key is read once, from the game-specific value GameUtils returns for this key,
         * when the companion is initialized.
         */
        val appKey: String = GameUtils.getGameSpecificValue("APPLOVIN_MAX_APP_KEY")

        /**
         * Copies the MaxAd into a MaxAdInfo. A null or empty placement is replaced by the name of
         * the registered unit, or by "" when no unit is found, so handlers never receive a null
         * placement from here. A literal "null" placement is kept, which is why the handlers test
         * for it.
         */
        fun buildAdInfo(ad: MaxAd): MaxAdInfo {
            var placement: String? = ad.placement
            if (placement == null || placement.length == 0) {
                // Fall back to the name of the ad unit registered for this MAX ad unit id
                val mediation = AdSdk.getInstance().mediationManager
                val adUnitId = ad.adUnitId
                // With multi-mediation the lookup goes through mediation.controller!!, which
                // throws if no controller exists. Otherwise the MAX controller is used only after
                // its wrapper reports that it is initialized.
                val adUnit = if (mediation.isMultiMediation()) {
                    mediation.controller!!.findAdUnit(adUnitId)
                } else {
                    val adBridge = mediation.maxWrapper!!
                    if (adBridge.isInitialized()) {
                        adBridge.maxController!!.findAdUnit(adUnitId)
                    } else {
                        null
                    }
                }
                placement = if (adUnit != null) {
                    adUnit.name ?: ""
                } else {
                    ""
                }
            }
            // A null network placement becomes "". The waterfall name, encrypted CPM and creative
            // id may stay null, and the ad size is converted to Double width and height.
            return MaxAdInfo(
                ad.format.label, ad.adUnitId,
                ad.networkName, ad.networkPlacement ?: "", placement,
                ad.waterfall?.name, ad.getAdValue("encrypted_cpm"),
                ad.adReviewCreativeId, ad.revenue,
                ad.size.width.toDouble(),
                ad.size.height.toDouble(),
                ad.dspName
            )
        }
    }
}
