/*
 * Turns ad events into analytics records and picks the price ceilings, price floors and show order
 * for ad units. The controller wraps one AdDecisionMaker and reads ad units, bidding entries and
 * interstitial state through it. trackEvent builds "@"-joined fields from caller-supplied values
 * and sends them to TrackingManager. showMidPuzzleAds ranks default units against the eligible
 * units. applyCeilFloor runs the chain computeHistoricCeilFloor → fetchImpressionHistory →
 * countTodayImpressions, then findBucketIndex and calculateCeilFloor, and writes the result onto a
 * BannerAdUnit. Most methods catch exceptions, log them and fall back to an empty string, false,
 * null or -1 instead of throwing.
 */
package ads.mediation

import ads.mediation2.mediationManager
import ads.mediation2.historyManager
import ads.mediation2.session
import ads.mediation2.settings
import ads.mediation2.AdmonMediation
import ad.model.AdUnitData
import ad.model.BannerAdUnit
import app.ads3.AdsInitCallback as InitializationListener
import app.banner.Manifest
import app.banner.Measurements
import app.download.AdInitializer
import app.download.Logger2
import app.mediation2.AdDecisionMaker
import app.feature.FeatureConfigHolder
import ads.rewarded.BucketConfig
import app.sdk.util.interstitialAdUnitKey as getInterstitialPlacementId
import app.sdk.util.rewardedAdUnitKey as getRewardedPlacementId
import app.util2.CommonUtils
import mediation.max.AppOpenManager
import app.remoteconfig.SessionState
import sdk.AdSdk
import tracking.TrackingManager

/**
 * Holds no mutable state of its own: every read and write goes through decisionMaker, AdSdk or
 * AdmonMediation singletons, so results depend on their current state at call time.
 */
class DalvaVelController(
    val decisionMaker: AdDecisionMaker
) : InitializationListener {

    /**
     * Builds the price tag for a placement: the first bidding entry when its price is positive,
     * followed by "@" and the first entry that belongs to the interstitial or rewarded placement.
     */
    fun buildPriceTag(placement: Int): String {
        // Each bidding entry is read as "id:price" and split on ":", so an entry without a colon
        // throws an index error, and a non-numeric price throws a parse error; both end in the
        // catch block and yield "".
        return try {
            val biddingIds = decisionMaker.getAdUnitIds(placement)
            if (biddingIds != null && biddingIds.isNotEmpty()) {
                // Example: with entries ["A:1.2", "R:0.0"], where R contains the rewarded key, the
                // tag starts as "A:1.2"; a first entry priced "0.0" or below starts it as ""
                // instead.
                var priceTag = if (biddingIds[0].split(":")[1].toDouble() > 0.0) biddingIds[0] else ""
                for (entry in biddingIds) {
                    // Only the first entry containing either placement key is used, and it may be
                    // the first entry itself, giving e.g. "R:2.0@R:2.0"; if no entry matches, no
                    // "@" is appended at all.
                    if (entry.contains(getRewardedPlacementId()) || entry.contains(getInterstitialPlacementId())) {
                        val price = entry.split(":")[1].toDouble()
                        // A matching entry priced exactly 0.0 still adds a bare "@", so "A:1.2"
                        // plus "R:0.0" becomes "A:1.2@".
                        priceTag += if (price != 0.0) "@$entry" else "@"
                        break
                    }
                }
                priceTag
            } else {
                ""
            }
        } catch (e: Exception) {
            // Any parse or lookup failure is logged and reported as an empty tag, so the tracking
            // calls that embed this value still send.
            Logger2.errorWithException("DalvaVel:", "Exception occurred", e)
            ""
        }
    }

    /**
     * Sends one or two "ad_tracking_pb" records per call, each with the type label, the event type
     * and four "@"-joined fields whose layout depends on the event type; any exception is logged
     * and the event is dropped.
     */
    fun trackEvent( type : String,  placement: Int, customValues: LinkedHashMap<String, Any?>) {
        try {
            // Only placements 1 and 3 resolve to an ad unit, through the interstitial and rewarded
            // keys; any other placement, or a key with no unit, returns before anything is
            // tracked.
            val adUnit: AdUnitData? = when(placement) {
                1 -> {
                    decisionMaker.getAdUnit(getInterstitialPlacementId())
                }
                3 -> {
                    decisionMaker.getAdUnit(getRewardedPlacementId())
                }
                else -> null
            }
            if (adUnit == null) return

            // Each value must be a String or null; null or a missing key becomes "", while a value
            // of another type throws ClassCastException and the whole event is dropped by the
            // catch block.
            val network = customValues["network"] as String? ?: ""
            val networkPlacementID = customValues["networkPlacementID"] as String? ?: ""
            val error = customValues["error"] as String? ?: ""

            val freshRequestTime = customValues["freshRequestTime"] as String? ?: ""
            val retryRequestTime = customValues["retryRequestTime"] as String? ?: ""
            val lastLoadTime = customValues["lastLoadTime"] as String? ?: ""
            val toBeShownLoadTime = customValues["toBeShownLoadTime"] as String? ?: ""
            val sessionCount = customValues["sessionCount"] as String? ?: ""

            val requestId = customValues["requestId"] as String? ?: ""
            val averageCpm = customValues["average_cpm"] as String? ?: ""
            val lowestCpm = customValues["current_used_cpm"] as String? ?: ""
            val adDisplayTime = customValues["adDisplayTime"] as String? ?: ""
            // gamePlacement values other than the six listed give an empty label; the view and
            // grant branches use AdInitializer.adTypeName instead of this label.
            val typeString: String = when (adUnit.gamePlacement) {
                1 -> "interstitial"
                2 -> "banner"
                3 -> "w2e"
                4 -> "app_open"
                7 -> "audio_rewarded"
                8 -> "audio_skippable"
                else -> ""
            }

            // The cast fails, and the event is dropped, if the SDK session target is not a
            // SessionState.
            val sessionId = (AdSdk.getInstance().session.target as SessionState).sessionId
            // An unrecognised type matches no branch, so nothing is sent and no error is logged.
            when (type) {
                "load" -> {

                    val sdkDisplayName = decisionMaker.formatAdUnitKey(placement, adUnit.name)

                    // TB - time bucket
                    // SC - session count
                    val tb = "$freshRequestTime@$retryRequestTime@$lastLoadTime@$requestId@$sessionCount@${adUnit.retryCount}"

                    // DB - details box
                    // NID - Network id
                    val nid_dbUsed = "$network@$lowestCpm"

                    val dbCpms = "${buildPriceTag(placement)}@${averageCpm}"

                    TrackingManager.instance.track(
                            "ad_tracking_pb",
                            typeString,
                            type,                             //load
                            sdkDisplayName,


                            tb,//tb
                            nid_dbUsed,//db used

                            dbCpms//dbcpms
                    )
                }
                "view_request" -> {
                    // The bidding entries are re-read here rather than reused from buildPriceTag,
                    // and an empty or null list ends the event without tracking.
                    val biddingAdUnits = decisionMaker.getAdUnitIds(placement)
                    if (biddingAdUnits.isNullOrEmpty()) return

                    // TB - time bucket
                    // SC - session count
                    val tb = "$toBeShownLoadTime@$requestId@$sessionCount"

                    // NID - network id
                    // DB - details box
                    val nid = "${biddingAdUnits.size}@${biddingAdUnits.joinToString("^")}"

                    // ESID - Effective Sdk ID
                    // NEID - network effective id
                    val ids = "${adUnit.adUnitId}@${biddingAdUnits[0]}"
                    // The session field pairs the session id with the unit's track ad type, and
                    // nid lists the entry count then every entry joined by "^", e.g.
                    // "2@A:1.0^B:0.5".
                    TrackingManager.instance.track(
                            "ad_tracking_pb",
                            typeString,
                            type,                  //view_request
                            sessionId + "@" + adUnit.trackAdType,
                            tb,//tb
                            nid,      //nid - db used
                            ids     //ids
                    )
                }
                "view_caching_cpm" -> {
                    val biddingAdUnits = decisionMaker.getAdUnitIds(placement)
                    // The same empty-list rule as view_request applies, so no caching record is
                    // sent without bidding entries.
                    if (biddingAdUnits.isNullOrEmpty()) return

                    // TB - time bucket
                    // SC - session count
                    val tb = "$requestId@$sessionCount"

                    // NID - network id
                    // DB - details box
                    val nid = "${biddingAdUnits.size.toString()}@${biddingAdUnits.joinToString("^")}"

                    // ESID - Effective Sdk ID
                    // NEID - network effective id
                    // db_CPMS - details box Cpm
                    val ids = "${adUnit.adUnitId}@$networkPlacementID@${adUnit.name}:${lowestCpm}"

                    // The ids field ends with the unit name and the current_used_cpm value as
                    // "name:cpm" after the unit id and network placement id.
                    TrackingManager.instance.track(
                            "ad_tracking_pb",
                            typeString,
                            type,   //view_caching_cpm
                            sessionId + "@" + adUnit.trackAdType,
                            tb,
                            nid,
                            ids
                    )
                }
                "view", "view_fail" -> {
                    val currentCpm = lowestCpm.toDouble() * 1.0

                    val biddingIds = decisionMaker.getAdUnitIds(placement)

                    // BN - Bid Network
                    // ET - effective Ts
                    // nid - network id
                    var bnDetailBox = "@@"
                    // The default "@@" keeps the same number of "@"-separated parts when there are
                    // no bidding entries.
                    if (!biddingIds.isNullOrEmpty()) {
                        // The winner id is the text before the first ":" of the first bidding
                        // entry; trailing empty parts are dropped before the array is built.
                        val firstID = biddingIds[0].split(":".toRegex()).dropLastWhile{ it.isEmpty() }.toTypedArray()

                        // A winner id with no ad unit throws here, and the outer catch drops the
                        // whole event.
                        val winningAdUnit = decisionMaker.getAdUnit(firstID[0])!!
                        // Example: a winner named W with revenue 1.5 gives "W:<formatted 1.5>@W@",
                        // leaving the last slot empty unless the next check fills it.
                        bnDetailBox = "${winningAdUnit.name}:${AdInitializer.formatDouble(winningAdUnit.getRevenueMillis())}@${winningAdUnit.name}@"

                        // rewarded winner shown through the interstitial placement
                        if (winningAdUnit.gamePlacement == 3 && placement == 1) {
                            // Only when a placement-3 winner appears in placement 1 does the
                            // trailing slot get the winner's revenue again.
                            bnDetailBox += AdInitializer.formatDouble(winningAdUnit.getRevenueMillis() * 1.0)
                        }
                    }
                    val imprLimit = AdSdk.getInstance().mediationManager.settings.impressionLimit


                    // TB - time bucket
                    // CCPM- current cpm
                    // nid - network id
                    val tb = "${toBeShownLoadTime}@${adUnit.getTimeSinceView()}@$requestId@$sessionCount"
                    // The combined field carries network, current CPM, this unit's "name:cpm" and
                    // the three-part winner box, so it has six "@"-separated parts in total.
                    val nid_dbUsed_CPMS = "${network}@${lowestCpm}@${adUnit.name}:${AdInitializer.formatDouble(currentCpm)}@$bnDetailBox"


                    // ESID - Effective Sdk ID
                    // NEID - network effective id
                    // IL - impLimit
                    val esid_neid_il = "${adUnit.adUnitId}@$networkPlacementID@$imprLimit"
                    // Unlike the other branches, the type label here comes from
                    // AdInitializer.adTypeName of the unit's gamePlacement.
                    TrackingManager.instance.track(
                            "ad_tracking_pb",
                            AdInitializer.adTypeName(adUnit.gamePlacement),
                            type,               //view or view_fail
                            sessionId + "@" + adUnit.trackAdType,
                            tb,
                            nid_dbUsed_CPMS,        //nid and db
                            esid_neid_il            //esid
                    )
                }
                "grant" -> {
                    // TB - time bucket
                    // ADT - ad display Time
                    val tb = "$requestId@$sessionCount@$adDisplayTime"
                    val esid_neid = "${adUnit.adUnitId}@$networkPlacementID"

                    // The grant is sent twice with the same fields, first as "grant" and then as
                    // "grant_approved", before the history tracker records it.
                    TrackingManager.instance.track(
                            "ad_tracking_pb",
                            AdInitializer.adTypeName(adUnit.gamePlacement),
                            type,           //grant
                            sessionId + "@" + adUnit.trackAdType,
                            tb,
                            network,
                            esid_neid
                    )

                    TrackingManager.instance.track(
                            "ad_tracking_pb",
                            AdInitializer.adTypeName(adUnit.gamePlacement),
                            "grant_approved",
                            sessionId + "@" + adUnit.trackAdType,
                            tb,
                            network,
                            esid_neid
                    )

                    // The grant is recorded in history only after both tracking calls return; an
                    // exception in either of them skips this step.
                    AdSdk.getInstance().historyManager.tracker.trackGrant(adUnit)
                }
                "click" -> {
                    // TB - time bucket
                    val tb = "$requestId@$sessionCount"
                    val esid_neid = "${adUnit.adUnitId}@$networkPlacementID"
                    // Click and close records send the bare session id, without the "@" plus track
                    // ad type used by the view and grant records.
                    TrackingManager.instance.track(
                            "ad_tracking_pb",
                            typeString,
                            type,           //click
                            sessionId,
                            tb,
                            network,
                            esid_neid
                    )
                }
                "close" -> {
                    // TB - time bucket
                    val tb = "$requestId@$sessionCount@${adUnit.getTimeSinceView()}"
                    val esid_neid = "${adUnit.adUnitId}@$networkPlacementID"
                    // The time since the unit's last view is appended, e.g. "r1@3@4200" for
                    // requestId r1 and sessionCount 3.
                    TrackingManager.instance.track(
                            "ad_tracking_pb",
                            typeString,
                            type,           //close
                            sessionId,
                            tb,
                            network,
                            esid_neid
                    )
                }
                "request"   -> {
                    // These three values are read only for request events; the key "requestTrackG"
                    // feeds requestTrackM, and each defaults to "" when absent.
                    val requestTrackM = customValues["requestTrackG"] as String? ?: ""
                    val requestTrackO = customValues["requestTrackO"] as String? ?: ""
                    val requestReason = customValues["requestReason"] as String? ?: ""
                    val TB = "$requestId@$sessionCount@${adUnit.retryCount}"
                    val DETAIL_BOX_CPMS = "${buildPriceTag(placement)}@${averageCpm}"

                    // requestTrackO goes in the slot the other branches use for the session or
                    // network name, and requestTrackM goes in the details slot.
                    TrackingManager.instance.track(
                            "ad_tracking_pb",
                            typeString,
                            type,
                            requestTrackO,
                            TB,
                            requestTrackM,
                            DETAIL_BOX_CPMS
                    )

                    // record the request together with its reason
                    AdSdk.getInstance().historyManager.tracker.trackRequestWithReason(adUnit, requestReason);
                }
                "load_fail" -> {
                    // TB - time bucket
                    val TB = "$freshRequestTime@$retryRequestTime@$lastLoadTime@$requestId@$sessionCount@${adUnit.retryCount}"
                    val DETAIL_BOX_CPMS = "${buildPriceTag(placement)}@${averageCpm}"

                    TrackingManager.instance.track(
                            "ad_tracking_pb",
                            typeString,
                            type,//load_fail
                            network,
                            TB,
                            error,
                            DETAIL_BOX_CPMS
                    )
                }
                "destroy" -> {
                    // The first field joins the formatted ad unit key with the unit index from
                    // decisionMaker, e.g. "<key>@2".
                    val DEBB = decisionMaker.formatAdUnitKey(placement, adUnit.name) + "@" + decisionMaker.getUnitIndex(placement)
                    val DB = "$network@$lowestCpm"
                    val TB = "$requestId@$sessionCount"
                    val DO = "${buildPriceTag(placement)}@${averageCpm}"

                    TrackingManager.instance.track(
                            "ad_tracking_pb",
                            typeString,
                            type,   //destroy
                            DEBB,
                            TB,
                            DB,
                            DO
                    )
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", e)
        }
    }











    /**
     * Collects the eligible ad unit names for mid-puzzle ads,
     * dropping the video units when rewarded interstitial video is disabled.
     */
    fun getEligibleAdUnits(): ArrayList<String> {

        // filterNotNullTo copies into a new list, so removing video units below leaves the
        // controller's sorted list unchanged.
        val adUnitNames = decisionMaker.interstitialController.getSortedAdUnits().filterNotNullTo(ArrayList())

        // filter out video ads if needed
        if (!AdSdk.getInstance().mediationManager.settings.config.isEnableRewardedInterstitialVideo) {
            // Two fixed video names plus the rewarded placement key are excluded whenever rewarded
            // interstitial video is off in the mediation config.
            val videoUnits = listOf(
                "VIDEO_1",
                "VIDEO_2",
                getRewardedPlacementId()
            )
            // removeAll drops every occurrence of each listed name, not just the first.
            adUnitNames.removeAll(videoUnits)
        }

        return adUnitNames
    }


    /**
     * Tries to show a mid-puzzle ad.
     *
     * The default admob ad units are tried first when the historic average times the configured
     * multiplier reaches the cpm of the first eligible ad unit. If none of them was shown,
     * the eligible ad units are tried in order.
     */
    suspend fun showMidPuzzleAds(): Boolean {
        // Stays false unless some showAd call returns true; both loops below stop at the first
        // success.
        var showStatus = false

        // Get eligible ad units
        val eligibleAdUnits = getEligibleAdUnits()
        Logger2.debug("MultiMediation:", "MidPuzzleAds: eligible adUnit names: $eligibleAdUnits")

        // With no eligible units the method returns false even if default units are available, so
        // the default path is never tried.
        if (eligibleAdUnits.isEmpty()) {
            Logger2.debug("MultiMediation:", "MidPuzzleAds: no eligible adUnits available")
            return false
        }

        val typicalAdUnits = decisionMaker.getInterstitialManager().getEligibleAdUnitNames()

        Logger2.debug("MultiMediation:", "MidPuzzleAds: admobDefaultAdUnits: $typicalAdUnits")

        // Check admob ad units first if available
        if (typicalAdUnits.isNotEmpty()) {
            Logger2.debug("MultiMediation:", "MidPuzzleAds: checking default admob adUnits first")

            // take the current historic average
            val historicAvg = decisionMaker.getInterstitialManager().computeHistoricRate(-1)

            // take the configured multiplier
            val defaultMidPuzzleAdRequestMultiplier = ((decisionMaker.interstitialController.owner as FeatureConfigHolder).delegate as BucketConfig).admobDefaultShowMultiplier

            // take the cpm of the first eligible ad unit
            val highestCpm = eligibleAdUnits[0].let {
                // An eligible name with no ad unit counts as CPM 0.0, which lets the check pass
                // whenever the weighted historic average is not negative.
                decisionMaker.getAdUnit(it)?.getRevenueMillis() ?: 0.0
            }

            Logger2.debug(
                "MultiMediation:",
                "MidPuzzleAds: historicAvg: $historicAvg, defaultShowMultiplier: $defaultMidPuzzleAdRequestMultiplier, highestLoadedAdCpm: $highestCpm"
            )

            // Admob filtering check
            val canShowAdmob = historicAvg * defaultMidPuzzleAdRequestMultiplier >= highestCpm

            // Example: historic average 1.0 times multiplier 1.5 gives 1.5, which is at least a
            // first-unit CPM of 1.2, so default units are tried first; with a CPM of 2.0 they are
            // skipped.
            if (canShowAdmob) {
                // Try admob ad units
                for (adUnitName in typicalAdUnits) {
                    Logger2.debug("MultiMediation:", "MidPuzzleAds: sending showCall default adUnit: $adUnitName")
                    // Every show call in both loops passes 5 as the first argument, and the loop
                    // waits for each suspend call to return before trying the next name.
                    showStatus = decisionMaker.showAd(
                        5,
                        adUnitName
                    )

                    Logger2.debug("MultiMediation:", "MidPuzzleAds: default adUnit $adUnitName show result: $showStatus")

                    if (showStatus) break
                }
            } else {
                Logger2.debug("MultiMediation:", "MidPuzzleAds: default multiplier check failed, will try normal flow")
            }
        }

        // If admob failed or not available, try normal ad units
        if (!showStatus) {
            Logger2.debug("MultiMediation:", "MidPuzzleAds: trying normal adUnits: $eligibleAdUnits")

            // Runs when no default unit showed, whether the default list was empty, the multiplier
            // check failed or every default show returned false.
            for (adUnitName in eligibleAdUnits) {
                Logger2.debug("MultiMediation:", "MidPuzzleAds: sending showCall normal adUnit: $adUnitName")
                showStatus = decisionMaker.showAd(
                    5,
                    adUnitName
                )

                Logger2.debug("MultiMediation:", "MidPuzzleAds: normal adUnit $adUnitName show result: $showStatus")

                if (showStatus) break
            }
        }

        Logger2.debug("MultiMediation:", "MidPuzzleAds: final showStatus: $showStatus")
        // True means one show call reported success; false means no unit, default or normal, was
        // shown.
        return showStatus
    }




    /**
     * Applies PCB ceil/floor to an AdUnit based on historical CPM percentiles
     */
    suspend fun applyCeilFloor(adUnit: BannerAdUnit, appOpenManager : AppOpenManager) {
        // Any exception from the whole chain ends in the catch below, which applies the same
        // no_ceil reset as the null paths.
        try {
            // Compute historic data
            val historicData = computeHistoricCeilFloor(appOpenManager)
            if (historicData != null) {
                val userHistoricAvg = historicData.userHistoricAvg
                // Timing from the app open manager's sdk supplies the bucket thresholds,
                // multiplier strings and the width and height limits used below.
                val ilrdData = (appOpenManager.sdk as Manifest).timing
                // The count of buckets in decisionMaker's bucket store, not an impression count,
                // selects the bucket index.
                val tet = decisionMaker.bucketStore().buckets().size
                // The index found from ends must also be valid for the gaps and marks lists, or
                // calculateCeilFloor returns null and the reset runs.
                val bucketIndex = findBucketIndex(tet, ilrdData.ends)

                // Calculate ceil and floor
                val result = calculateCeilFloor(historicData, bucketIndex, ilrdData)

                // A null result means the multiplier strings were missing, out of range or badly
                // formatted for this bucket.
                if (result != null) {
                    // Set ceil values
                    val ceilType = result.ceilType
                    val adjftv = result.effectiveCeilMultiplier
                    val ceilPrice = result.finalCeil


                    val userAvgCpm = AdInitializer.formatDouble(userHistoricAvg)

                    adUnit.ceilType = ceilType
                    // maxRevenue receives the chosen ceil multiplier, or 0.0 for min_ceil, while
                    // cpmCeil holds the final ceil price; all are stored as formatted strings.
                    adUnit.maxRevenue = AdInitializer.formatDouble(adjftv)
                    adUnit.cpmCeil = AdInitializer.formatDouble(ceilPrice)
                    adUnit.average = userAvgCpm

                    // Set floor values
                    val floorType = result.floorType
                    val adjmf = result.effectiveFloorMultiplier
                    val floorPrice = result.finalFloor

                    val userHistoricAvgCpm = AdInitializer.formatDouble(userHistoricAvg)

                    adUnit.floorType = floorType
                    // floorPrice receives the chosen floor multiplier, or 0.0 for max_floor, and
                    // cpmFloor holds the final floor price.
                    adUnit.floorPrice = AdInitializer.formatDouble(adjmf)
                    adUnit.cpmFloor = (AdInitializer.formatDouble(floorPrice))
                    adUnit.average = userHistoricAvgCpm

                } else {
                    // If calculation failed, reset ceil/floor values
                    adUnit.updateRevenue(0.0)
                    // The reset clears revenue and the ceil fields only; floor fields keep
                    // whatever values they held before.
                    adUnit.ceilType = "no_ceil"
                    adUnit.maxRevenue = "0.0"
                    adUnit.cpmCeil = "0.0"
                }
            } else {
                // If calculation failed, reset ceil/floor values
                adUnit.updateRevenue(0.0)
                adUnit.ceilType = "no_ceil"
                adUnit.maxRevenue = "0.0"
                adUnit.cpmCeil = "0.0"
            }
        } catch (e: Exception) {
            // Logs and then applies the same ceil reset as the null paths, so a failed calculation
            // never leaves half-written ceil values.
            Logger2.errorWithException("MultiMediation:", "pcbCalculation: error in calculateAndSetCeilFloor" ,e)
            adUnit.updateRevenue(0.0)
            adUnit.ceilType = "no_ceil"
            adUnit.maxRevenue = "0.0"
            adUnit.cpmCeil = "0.0"
        }
    }


    /**
     * Calculates historic CPM values and percentile data
     */
    suspend fun computeHistoricCeilFloor(appOpenManager : AppOpenManager): RevenuePercentileData? {
        // Fetch impression history from database
        val revenueData = fetchImpressionHistory(appOpenManager, -1)

        // Null covers a bad bucket configuration, a database error and too few stored impressions
        // alike.
        if (revenueData == null) {
            Logger2.debug("MultiMediation:", "pcbCalculation: could not fetch revenue data or required imps not available, not setting ceil/floor")
            return null
        }

        // Calculate historic average CPM
        val userHistoricAvg = try {
            val avg = if (revenueData.isEmpty()) 0.0 else {
                // Stored values are per impression, so the sum is scaled by 1000 before dividing;
                // e.g. [0.001, 0.002, 0.003] gives 0.006 × 1000 / 3 = 2.0.
                val historicAvg = revenueData.sum() * 1000 / revenueData.size
                Logger2.debug("MultiMediation:", "pcbCalculation: historic average CPM: $historicAvg (from ${revenueData.size} impressions)")
                historicAvg
            }
            avg
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "pcbCalculation: error calculating historic CPM" , e)
            -1.0
        }

        // An average of 0.0 also covers an empty revenue list, which a bucket count of 0 can
        // produce; both outcomes stop here with null.
        if (userHistoricAvg == -1.0 || userHistoricAvg == 0.0) {
            Logger2.debug("MultiMediation:", "pcbCalculation: insufficient data for historic average, not setting ceil/floor")
            return null
        }

        // Calculate percentiles
        val percentileResult = try {
            // percentileValue expects ascending order, so the list is sorted once and shared by
            // all six lookups.
            val sorted = revenueData.sorted()

            // Calculate 80th, 85th, 90th percentiles for ceil average
            val p80 = percentileValue(sorted, 80.0)
            val p85 = percentileValue(sorted, 85.0)
            val p90 = percentileValue(sorted, 90.0)

            // Multiplying the Double by the Float 1000f yields a Double, scaled to per-thousand
            // like the historic average.
            val percentileCeilAvg = ((p80 + p85 + p90) / 3.0) * 1000f

            // Calculate 9th, 10th, 11th percentiles for floor average
            val p9 = percentileValue(sorted, 9.0)
            val p10 = percentileValue(sorted, 10.0)
            val p11 = percentileValue(sorted, 11.0)

            // With 10 values the 9th, 10th and 11th percentiles all resolve to the lowest value,
            // so the floor average equals that value times 1000.
            val percentileFloorAvg = ((p9 + p10 + p11) / 3.0) * 1000f

            Logger2.debug("MultiMediation:", "pcbCalculation: ceil percentiles - 80th: ${p80 * 1000f}, 85th: ${p85 * 1000f}, 90th: ${p90 * 1000f}, avg: $percentileCeilAvg")
            Logger2.debug("MultiMediation:", "pcbCalculation: floor percentiles - 9th: ${p9 * 1000f}, 10th: ${p10 * 1000f}, 11th: ${p11 * 1000f}, avg: $percentileFloorAvg")

            Pair(percentileCeilAvg, percentileFloorAvg)
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "pcbCalculation: error calculating percentiles" , e)
            // On failure both averages become -1.0, which makes the percentile candidates
            // negative, so the ceil falls to the historic candidate and the floor to the
            // percentile candidate.
            Pair(-1.0, -1.0)
        }

        return RevenuePercentileData(
            userHistoricAvg,
            percentileResult.first,
            percentileResult.second
        )
    }


    /**
     * Fetches raw impression history
     */
    suspend fun fetchImpressionHistory(appOpenManager : AppOpenManager, revenueLevel: Int): List<Double>? {
        return try {

            // The cast throws if the sdk is not a Manifest; the catch block then returns null.
            val ilrdData = (appOpenManager.sdk as Manifest).timing


            // The bucket rule picks how many recent impressions to load, based on today's banner
            // impression count.
            val numImpressions = countTodayImpressions(ilrdData)

            // -1 covers both an uninitialised banner counter and no matching bucket; either way
            // nothing is loaded from the database.
            if (numImpressions == -1) {
                Logger2.debug("MultiMediation:", "pcbCalculation: impression bucket configuration invalid")
                return null
            }

            Logger2.debug("MultiMediation:", "pcbCalculation: fetching $numImpressions impressions from database")

            // Fetch from database
            val revenueList = AdmonMediation.getInstance().sessionData.dbHelper.getRevenueTotal(
                formatIndex = 2,                                //format
                totalCount = numImpressions,                    //limit
                revenueIncrement = -1,                          //offset
                revenueLevel = revenueLevel
            )

            // Validate we got enough data
            if (revenueList.size < numImpressions) {
                // Fewer rows than required returns null, so a ceil and floor are computed only
                // from a full window of impressions.
                Logger2.debug("MultiMediation:", "pcbCalculation: insufficient impressions - got ${revenueList.size}, needed $numImpressions")
                return null
            }

            revenueList
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "pcbCalculation: error fetching revenue data" , e)
            null
        }
    }







    /**
     * Returns the impression count of the last bucket in starts whose threshold today's banner
     * impressions reach, or -1 when none match, the counter is -1 or an error occurs.
     */
    suspend fun countTodayImpressions(ilrdData: Measurements): Int {
        return try {
            // Get today's banner impressions
            val todaysImpressions = decisionMaker.getBannerMediator().getTodayImpressions()

            if (todaysImpressions == -1) {
                Logger2.debug("MultiMediation:", "pcbCalculation: Banner impressions not initialized")
                return -1
            }

            Logger2.debug("MultiMediation:", "pcbCalculation: Today's impressions: $todaysImpressions")

            // Find the highest matching bucket ONLY
            var maxNumImpressions = -1
            // Each entry is read as "threshold_count" and entries are expected in ascending
            // threshold order, since the scan stops at the first threshold that is not reached.
            for (key in ilrdData.starts) {
                val bucket = (key as String).split("_")
                if (bucket.size != 2) continue

                // Entries without exactly two parts, or with a non-integer part, are skipped and
                // do not stop the scan.
                val numImpressionsFrom = bucket[0].toIntOrNull() ?: continue
                val numImpressions = bucket[1].toIntOrNull() ?: continue

                // Update max if today's impressions >= bucket threshold, stop at the first bucket that doesn't match
                if (todaysImpressions >= numImpressionsFrom) {
                    // Example: starts ["0_50", "100_200", "500_300"] with 150 impressions today
                    // matches 50, then 200, then stops at 500, giving 200.
                    maxNumImpressions = numImpressions
                } else {
                    // Entries after the first unmet threshold are never read, even if a later one
                    // would match.
                    break
                }
            }


            Logger2.debug("MultiMediation:", "pcbCalculation: Using $maxNumImpressions historical impressions for bucket")
            maxNumImpressions

        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "pcbCalculation: Error getting impression count" , e)
            -1
        }
    }



    /**
     * The functions here depend only on their arguments and Logger2, so they can be tested without
     * a controller.
     */
    companion object {
        /**
         * Calculates percentile value from sorted list
         */
        fun percentileValue(sortedList: List<Double>, percentile: Double): Double {
            try {
                if (sortedList.isEmpty()) return 0.0

                // The index is floor(percentile / 100 × size), then shifted down by one unless it
                // is 0; e.g. size 10 and 85 gives floor(8.5) = 8, which reads element 7, while 9
                // gives 0 and reads element 0.
                val index = kotlin.math.floor((percentile / 100.0) * sortedList.size).toInt()
                return if (index == 0) sortedList[index] else sortedList[index - 1]
            } catch (exc: Exception) {
                Logger2.errorWithException("MultiMediation:", "exception in adJsonDownloader" , exc)
            }
            return 0.0
        }

        /**
         * Find the appropriate bucket index for given impression count
         */
        fun findBucketIndex(numImpressions: Int, bucketThresholds: List<Int>): Int {
            // Zero is returned when no threshold is reached, so a value below all thresholds
            // shares bucket 0.
            var bucketIndex = 0

            // Find from right to left - first bucket where numImpressions >= threshold[i]
            for (i in bucketThresholds.size - 1 downTo 0) {
                // Scanning from the right returns the highest index reached; e.g. thresholds [0,
                // 5, 10] with 7 gives 1, and with 12 gives 2.
                if (numImpressions >= bucketThresholds[i]) {
                    bucketIndex = i
                    break
                }
            }

            Logger2.debug("MultiMediation:", "pcbCalculation: numLoadedAds $numImpressions falls in bucket $bucketIndex")
            return bucketIndex
        }


        /**
         * Returns null when gaps or marks is empty, too short for bucketIndex, or holds an entry
         * not of the form "a_b"; a half of that form that does not parse counts as 1.0.
         */
        fun calculateCeilFloor(

            pcbData: RevenuePercentileData,
            bucketIndex: Int,
            ilrdData: Measurements
        ): CalculationResult? {

            // If no multipliers available, return null
            if (ilrdData.gaps.isEmpty() || ilrdData.marks.isEmpty() || bucketIndex >= ilrdData.gaps.size || bucketIndex >= ilrdData.marks.size) {
                Logger2.debug("MultiMediation:", "pcbCalculation: no multipliers available")
                return null
            }



            // gaps entries supply the ceil multiplier pair and marks entries the floor pair, both
            // indexed by the same bucket.
            val ceilData = (ilrdData.gaps[bucketIndex] as String).split("_")
            val floorData = (ilrdData.marks[bucketIndex] as String).split("_")

            // Validate data format - should have exactly 2 elements: [multiplier, minAdjMultiplier/maxAdjMultiplier]
            if (ceilData.size != 2 || floorData.size != 2) {
                Logger2.debug("MultiMediation:", "pcbCalculation: invalid multiplier format")
                return null
            }

            val ceilMultiplier = ceilData[0].toDoubleOrNull() ?: 1.0
            val minAdjMultiplier = ceilData[1].toDoubleOrNull() ?: 1.0

            val floorMultiplier = floorData[0].toDoubleOrNull() ?: 1.0
            val maxAdjMultiplier = floorData[1].toDoubleOrNull() ?: 1.0

            // ===== CALCULATE CEILING =====
            val ceilCandidate1 = pcbData.userHistoricAvg * ceilMultiplier
            val ceilCandidate2 = pcbData.avgCeilPercentileCpm * minAdjMultiplier
            // Example: historic average 2.0 × 1.5 = 3.0 and percentile ceil 4.0 × 0.9 = 3.6, so
            // the candidate ceil is 3.6.
            val adjbc = maxOf(ceilCandidate1, ceilCandidate2)

            Logger2.debug("MultiMediation:", "pcbCalculation: ceil calculations - userAvg*$ceilMultiplier=$ceilCandidate1, percentileAvg*$minAdjMultiplier=$ceilCandidate2, max=$adjbc")

            // ===== CALCULATE FLOOR =====
            val floorCandidate1 = pcbData.userHistoricAvg * floorMultiplier
            val floorCandidate2 = pcbData.avgFloorPercentileCpm * maxAdjMultiplier
            // The floor takes the smaller candidate; e.g. 2.0 × 0.5 = 1.0 against 0.8 × 1.0 = 0.8
            // gives 0.8.
            val adjbf = minOf(floorCandidate1, floorCandidate2)

            Logger2.debug("MultiMediation:", "pcbCalculation: floor calculations - userAvg*$floorMultiplier=$floorCandidate1, floorPercentileAvg*$maxAdjMultiplier=$floorCandidate2, min=$adjbf")

            // ===== DETERMINE EFFECTIVE CEILING =====
            val finalCeil = maxOf(adjbc, ilrdData.width)
            val ceilType: String
            val adjftv: Double

            // Width acts as a lower limit on the ceil; when it wins or ties exactly, the type is
            // min_ceil with multiplier 0.0, e.g. width 5.0 against 3.6.
            if (finalCeil == ilrdData.width) {
                ceilType = "min_ceil"
                adjftv = 0.0
            } else {
                if (ceilCandidate1 >= ceilCandidate2) {
                    ceilType = "ceil_multiplier_1"
                    adjftv = ceilMultiplier
                } else {
                    ceilType = "ceil_multiplier_2"
                    adjftv = minAdjMultiplier
                }
            }

            // ===== DETERMINE EFFECTIVE FLOOR =====
            val finalFloor = minOf(adjbf, ilrdData.height)
            val floorType: String
            val adjmf: Double

            // Height acts as an upper limit on the floor; when it wins or ties, the type is
            // max_floor with multiplier 0.0, while height 1.2 against 0.8 keeps
            // floor_multiplier_2.
            if (finalFloor == ilrdData.height) {
                floorType = "max_floor"
                adjmf = 0.0
            } else {
                if (floorCandidate1 <= floorCandidate2) {
                    floorType = "floor_multiplier_1"
                    adjmf = floorMultiplier
                } else {
                    floorType = "floor_multiplier_2"
                    adjmf = maxAdjMultiplier
                }
            }

            // The four candidates are returned too, so callers can see both sides even though only
            // the final values and types are written to the ad unit.
            return CalculationResult(
                finalCeil = finalCeil,
                finalFloor = finalFloor,
                ceilType = ceilType,
                floorType = floorType,
                effectiveCeilMultiplier = adjftv,
                effectiveFloorMultiplier = adjmf,
                ceilCalc1 = ceilCandidate1,
                ceilCalc2 = ceilCandidate2,
                floorCalc1 = floorCandidate1,
                floorCalc2 = floorCandidate2
            )
        }

    }

    /**
     * Forwards SDK initialisation to the decision maker, always with the argument 5.
     */
    override fun onInitialized() {
        decisionMaker.notifyInitialized(5)
    }
}
