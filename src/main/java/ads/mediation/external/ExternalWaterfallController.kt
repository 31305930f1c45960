/*
 * Runs a sequential ad waterfall for one ad format. launchWaterfall walks the placements list on
 * an IO coroutine, and requestPlacement starts one network adapter per placement and parks it in
 * pendingRequests. The network callbacks then go through onAdLoadSuccess or onAdLoadFailed, which
 * either move the request to loadedRequests or drop it and advance the pass. Callbacks and
 * coroutines share mutable fields (currentIndex, loading, the request lists and requestJobs)
 * without locking. Every load, display, click, close and pass outcome is sent as tracking through
 * the shared InterstitialController. placements must be set before launchWaterfall does anything,
 * and display callbacks later destroy the shown request and restart the pass.
 */
package ads.mediation.external

import adview.AdTypeConfig
import customflow.AdapterFlows
import app.ads.MediationErrorHandler
import app.ads.mediation.InterstitialController
import app.download.CoroutineLauncher
import app.download.Logger2
import com.google.android.gms.ads.rewarded.RewardItem
import customadapter.AdMobListeners
import java.math.BigInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import mediation.adapters.AdAdapter
import mediation.adapters.AdMobMediationAdapter
import mediation.adapters.BidMachineAdapter
import mediation.adapters.ChartboostAdapter
import mediation.adapters.FyberAdapter
import mediation.adapters.HyBidAdapter
import mediation.adapters.InMobiMediationAdapter
import mediation.adapters.IronSourceDemandOnlyAdapter
import mediation.adapters.UnityAdapter
import mediation.adapters.VungleAdapter
import mediation.adapters.MaxMediationBridge
import mediation.adapters.startLoad
import placement.PlacementInfo
import errors.ErrorReporter
import app.mediation.MediationUserData
import sdk.AdSdk
import time.WallClock

/**
 * One waterfall per instance. adFormat is one of the AD_FORMAT_* codes and picks both the
 * per-format config and the requestType branch used when loading and destroying requests.
 */
class ExternalWaterfallController(
    val adFormat: Int
) {

    /**
     * This resolves the shared InterstitialController, creating and registering one if absent. It
     * throws ClassCastException if its flows are not AdapterFlows. It runs before init, which
     * reads config.
     */
    val config: AdapterFlows = run {
        val ic = InterstitialController.instance ?: InterstitialController(0).also {
            InterstitialController.instance = it
        }
        ic.tertiary as AdapterFlows
    }

    /**
     * Ordered placements the pass walks by currentIndex; while this is null, launchWaterfall
     * returns without starting anything.
     */
    var placements: List<PlacementInfo>? = null
    /**
     * Index of the placement most recently started in the current pass; -1 means the next
     * launchWaterfall step starts at index 0.
     */
    var currentIndex: Int = -1
    /**
     * Delayed next step scheduled by onAdLoadFailed; it is cancelled when a pass succeeds, fails
     * or schedules a newer step.
     */
    var loadJob: Job? = null
    /**
     * True from the first step of a pass until the pass ends in success or failure.
     * restartWaterfall does nothing while it is set, and handleLoadFailure acts only while it is
     * set.
     */
    var loading: Boolean = false
    var ready = false
    /**
     * Per-format limit from config (30 for formats without one); onAdLoadSuccess sets it to 0.
     */
    var requestLimit = 0

    // Selects the merged format variant: 0 = banner, 1 = interstitial, otherwise rewarded
    var requestType = when (adFormat) { AD_FORMAT_BANNER -> 0; AD_FORMAT_INTERSTITIAL -> 1; else -> 2 }
    /**
     * Request the display and hide tracking reports on and destroys; getCurrentCpm returns -1.0
     * while it is null.
     */
    var currentRequest: Pair<PlacementInfo?, Any?>? = null
    /**
     * Requests whose adapter has started loading but has not reported yet; findRequestByPlacement
     * searches only this list.
     */
    val pendingRequests = ArrayList<Pair<PlacementInfo?, Any?>>()
    /**
     * Requests that reported a load. When onAdLoadSuccess pushes the count above 2, the
     * lowest-priced one is destroyed, so that path leaves two.
     */
    val loadedRequests = ArrayList<Pair<PlacementInfo?, Any?>>()
    /**
     * One job per request, keyed by the request pair: first the time-limit coroutine, then, after
     * a load, the delayed restart that replaces it in the map.
     */
    val requestJobs = HashMap<Pair<PlacementInfo?, Any?>, Job>()

    /**
     * Sent as the placement field of click, view, view_fail and close events; it is cleared after
     * a display failure or a hide.
     */
    var currentPlacement = ""
    var currentReason = ""

    var adapter: Any? = null

    /** The network adapter this controller feeds (the external adapter's source); null when none is set. */
    fun externalSource(): Any? = adapter

    var finished = false
    /**
     * Pass start in seconds since the epoch, set when loading turns true; load and failure
     * durations are measured from it.
     */
    var startTime: Long = 0L
    /**
     * Multiplier applied to the configured CPM multipliers in trackWaterfallIteration; -1.0 means
     * not set, and both are then reported as absent.
     */
    var cpmScale: Double = -1.0
    /**
     * Subtracted from placement indices to give the rank reported in tracking.
     */
    var placementOffset = -1

    /**
     * Outcome per placement and attempt, keyed "placementId::attempt" with value
     * "elapsedSeconds::reason"; a later record for the same key overwrites the earlier one.
     */
    val requestTracking = HashMap<String, String>()
    /**
     * Per ad unit, in insertion order, a list of "placementId::true|false::waitTime" entries built
     * by appendPsLoadStatus and summarised by trackRequest.
     */
    val psLoadStatus = LinkedHashMap<String, MutableList<String>>()
    val visibleRequests = ArrayList<Pair<PlacementInfo?, Any?>>()
    var loadStatus = ""
    /**
     * startIndex, previousIndex and baseIndex all start at this format's request id;
     * trackRequestCompare reports startIndex - baseIndex and loadedCount - previousIndex.
     */
    var startIndex = -1

    /**
     * Attempt number given to new adapters and used as the attempt key when reading
     * requestTracking; it starts at -1.
     */
    var loadedCount = -1
    var previousIndex = -1
    var baseIndex = -1

    init {
        if (InterstitialController.instance == null) {
            InterstitialController.instance = InterstitialController(0)
        }
        val ic = InterstitialController.instance!!

        requestLimit = when (adFormat) {
            AD_FORMAT_BANNER -> (config.bannerConfig as AdTypeConfig).requestLimit
            AD_FORMAT_INTERSTITIAL -> (config.interstitialConfig as AdTypeConfig).requestLimit
            AD_FORMAT_REWARDED -> (config.rewardedConfig as AdTypeConfig).requestLimit
            else -> 30
        }

        // Reads this format's stored request id from the controller's user data; the cast throws
        // if secondary is not MediationUserData.
        baseIndex = (ic.secondary as MediationUserData).getRequestIdForAdType(adFormat)
        startIndex = baseIndex
        previousIndex = baseIndex
    }

    companion object {
        private const val AD_FORMAT_INTERSTITIAL = 1
        private const val AD_FORMAT_BANNER = 2
        private const val AD_FORMAT_REWARDED = 3
        private const val AD_FORMAT_APP_OPEN = 4
        private const val AD_FORMAT_AUDIO_REWARDED = 7
        private const val AD_FORMAT_AUDIO_SKIPPABLE = 8

        @Volatile var instance: ExternalWaterfallController? = null
        @Volatile var backupInstance: ExternalWaterfallController? = null
        @Volatile var lastInstance: ExternalWaterfallController? = null

        // Encodes the stored request id of the ad unit as a base-36 number, or "-1" if none is stored
        fun encodeAdUnitId(maxAdUnitId: String): String {
            val ic = InterstitialController.instance ?: InterstitialController(0).also {
                InterstitialController.instance = it
            }
            val stored = (ic.secondary as MediationUserData).requestIdsByAdUnit[maxAdUnitId] ?: -1
            // BigInteger(1, bytes) reads the bytes of the decimal digits as a non-negative number.
            // Example: stored 12 gives bytes 0x31 0x32, which is 12594 and prints as "9pu" in base
            // 36.
            return if (stored == -1) "-1" else BigInteger(1, stored.toString().toByteArray()).toString(36)
        }
    }

    fun loadAdForPlacement(placementInfo: PlacementInfo) {
        // requestType 0 and 1 go to the banner and interstitial paths and anything else goes to
        // the rewarded path. All three call requestPlacement and differ only in how an exception
        // is reported.
        when (requestType) {
            0 -> loadBannerForPlacement(placementInfo)
            1 -> loadInterstitialForPlacement(placementInfo)
            else -> loadRewardedForPlacement(placementInfo)
        }
    }

    fun handleLoadFailure() {
        // Only a pass still in progress can fail, so a late or repeated call after a success or an
        // earlier failure does nothing.
        if (!loading) return
        loadJob?.cancel(null)
        loading = false

        // The pass summary for the current attempt is sent before the load_fail event.
        trackWaterfallIteration(loadedCount)
        val loadTime = startTime
        // Duration of the failed pass in whole seconds, since startTime is also stored in seconds.
        val failureTime = WallClock.currentTimeMillis() / 1000 - loadTime
        val requestInfo = androidx.compose.runtime.a_2.e(currentIndex - placementOffset - 1, loadedCount, "@", "@")

        val ic = InterstitialController.instance ?: InterstitialController(0).also {
            InterstitialController.instance = it
        }
        ic.sendPSCustomAdapterTracking(
            getAdFormatName(), "load_fail", "", failureTime.toString(), loadStatus, requestInfo
        )

        // A failed pass starts a new one at once from index 0, because loading is already false at
        // this point.
        restartWaterfall(false)
    }

    fun destroyBelowThreshold(networkName: String) {
        // Requests from these two network names never trigger the threshold check; the comparison
        // is case-insensitive on both sides.
        if (networkName.lowercase().contains("psmaxcustomadapter".lowercase())
            || networkName.lowercase().contains("custom event".lowercase())) return

        // Matches are collected first and destroyed afterwards, because destroyRequest removes
        // from loadedRequests and doing it inside the loop would change the list being iterated.
        val toDestroy = ArrayList<Pair<PlacementInfo?, Any?>>()
        for (request in loadedRequests) {
            val adapter = request.second as AdAdapter
            // Every loaded adapter is paused, whether or not it is destroyed below.
            adapter.pause()
            val status = adapter.getStatus()
            val threshold = when (adFormat) {
                AD_FORMAT_BANNER -> (config.bannerConfig as AdTypeConfig).notShownThreshold
                AD_FORMAT_INTERSTITIAL -> (config.interstitialConfig as AdTypeConfig).notShownThreshold
                AD_FORMAT_REWARDED -> (config.rewardedConfig as AdTypeConfig).notShownThreshold
                else -> 4
            }
            // A status of -1 is never destroyed. Example with threshold 4: statuses 2, 4 and -1
            // destroy only the request at 4.
            if (status != -1 && status >= threshold) {
                toDestroy.add(request)
            }
        }

        var destroyed = false
        for (request in toDestroy) {
            destroyRequest(request, true, "not_shown_threshold")
            destroyed = true
        }
        // The restart counts as an impression, so previousIndex takes loadedCount.
        if (destroyed) {
            restartWaterfall(true)
        }
    }

    fun clearPlacementStack(maxAdUnitId: String) {
        // stack_cleared is sent only when an entry for the ad unit existed, so clearing an unknown
        // or already cleared id sends nothing.
        if (psLoadStatus.remove(maxAdUnitId) != null) {
            val ic = InterstitialController.instance ?: InterstitialController(0).also {
                InterstitialController.instance = it
            }
            ic.sendPSCustomAdapterTracking(
                getAdFormatName(), "stack_cleared", "", "", "",
                androidx.media3.ui.a_2.l(maxAdUnitId, "@@", encodeAdUnitId(maxAdUnitId), "@@")
            )
        }
    }

    fun restartWaterfall(isImpression: Boolean) {
        // previousIndex is recorded even when the restart itself is skipped because a pass is
        // running.
        if (isImpression) previousIndex = loadedCount
        if (loading) return

        // Iterates a copy because destroyRequest removes each entry from pendingRequests; every
        // request still loading from the old pass is dropped before the new pass starts.
        for (request in pendingRequests.toList()) {
            destroyRequest(request, false, "")
        }

        Logger2.debug("Debug:", "mediation log: max: customAdapter: external: restarting waterfall now")
        currentIndex = -1
        launchWaterfall(false)
    }

    fun onAdLoadSuccess(placementId: String) {
        if (placementId.isEmpty()) return
        Logger2.debug("Debug:", "mediation log: customAdapter: external: ad load success received for: $placementId")

        // Only pending requests are found, so a second success for a request already in
        // loadedRequests, or for one already destroyed, is ignored.
        val request = findRequestByPlacement(placementId) ?: return

        val placementList = placements
        if (placementList != null) {
            // Rank is the placement's index minus placementOffset. Example: index 3 with offset 1
            // reports rank 2, and a placement missing from the list gives -1 minus the offset.
            val placementRank = placementList.indexOf(request.first) - placementOffset
            val loadTime = startTime
            val now = WallClock.currentTimeMillis()
            val elapsed = now / 1000 - loadTime
            val requestStartMs = (request.second as AdAdapter).getLoadTime()
            // Sent as "passSeconds@requestSeconds": seconds since the pass started, then seconds
            // since this adapter's load time, which is read as seconds.
            val durationDisplay = "$elapsed@${(WallClock.currentTimeMillis() / 1000) - requestStartMs}"
            val placementRankStr = "${request.first?.placementId}@$placementRank@$loadedCount"

            val ic = InterstitialController.instance ?: InterstitialController(0).also {
                InterstitialController.instance = it
            }
            ic.sendPSCustomAdapterTracking(
                getAdFormatName(), "load", null, durationDisplay, priceOf(request).toString(), placementRankStr
            )
        }

        trackWaterfallIteration(loadedCount)
        requestLimit = 0
        loadedRequests.add(request)
        pendingRequests.remove(request)
        loadJob?.cancel(null)
        loading = false

        // With two ads already loaded, a third success destroys the cheapest. Example: prices 1.0,
        // 2.5 and 0.8 keep 1.0 and 2.5, and the drop is reported as ad_flushed with reason
        // max_ads_loaded.
        if (loadedRequests.size > 2) {
            val minRequest = getMinCpmLoadedRequest()
            if (minRequest != null) {
                destroyRequest(minRequest, true, "max_ads_loaded")
            }
        }

        // After 500 ms, if the request is still loaded, a new pass starts from index 0. This job
        // replaces the time-limit job in requestJobs, so destroying the request cancels this one
        // instead.
        val jobHandle = CoroutineLauncher.launchIo({
            delay(500L)
            if (!loadedRequests.contains(request)) return@launchIo
            restartWaterfall(false)
        }, MediationErrorHandler(24))
        requestJobs[request] = jobHandle
    }

    fun onAdLoadFailed(placementId: String) {
        try {
            val request = findRequestByPlacement(placementId)
            if (request != null) {
                // destroyRequest with isShown false removes the request from every list and
                // cancels its job without sending ad_flushed.
                destroyRequest(request, false, "")

                val placementList = placements
                val requestIndex = placementList?.indexOf(request.first) ?: -1
                // Only a failure of the placement currently being tried advances the pass;
                // failures from earlier placements just drop their request. A request not found in
                // placements gives -1, which matches only while currentIndex is -1.
                if (requestIndex == currentIndex) {
                    loadJob?.cancel(null)
                    // The next step runs after 100 ms on an IO coroutine rather than inside this
                    // callback.
                    loadJob = CoroutineLauncher.launchIo({
                        delay(100L)
                        launchWaterfall(false)
                    }, MediationErrorHandler(24))
                }
            }
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: onAdLoadFailed: error: ")))
        }
    }

    fun launchWaterfall(isRestart: Boolean) {
        CoroutineLauncher.launchIo({
            // Each call performs one step and starts at most one placement; the next step comes
            // from onAdLoadFailed, the no-adapter path or a restart.
            val placementList = placements ?: return@launchIo
            if (!loading) {
                loading = true
                startTime = WallClock.currentTimeMillis() / 1000
            }
            // Example with 3 placements: steps move currentIndex from -1 to 0, 1 and 2, and a
            // fourth step finds 2 >= 2 and ends the pass as a failure.
            if (currentIndex >= placementList.size - 1) {
                handleLoadFailure()
                return@launchIo
            }
            currentIndex += 1
            loadAdForPlacement(placementList[currentIndex])
        }, MediationErrorHandler(24))
    }

    /**
     * Returns false when either half of the pair is null or when any step throws. The requestType
     * branches differ only in the adapter method called and the log text.
     */
    fun destroyRequest(requestInfo: Pair<PlacementInfo?, Any?>, isShown: Boolean, reason: String): Boolean {
        var success = true
        var shownTime = -1L

        when (requestType) {
            0 -> {
                try {
                    if (requestInfo.first == null || requestInfo.second == null) return false
                    Logger2.debug("customAdapter: ",
                        "mediation log: max: customAdapter: external: banner: Destroying request: " + requestInfo.first?.placementId)
                    // shownTime is taken before the adapter call and elapsedTime after the list
                    // removals, both from WallClock.now(), and they are sent as
                    // "shownTime@elapsedTime".
                    if (isShown) shownTime = WallClock.now()
                    (requestInfo.second as AdAdapter).show()
                    // If the adapter call throws, these removals never run and the request stays
                    // in its lists while the method returns false.
                    pendingRequests.remove(requestInfo)
                    loadedRequests.remove(requestInfo)
                    cancelRequestJob(requestInfo)
                    visibleRequests.remove(requestInfo)
                    if (isShown) {
                        val elapsedTime = WallClock.now()
                        val metricsSnapshot = priceOf(requestInfo).toString()
                        val timingInfo = "$shownTime@$elapsedTime"
                        val ic = InterstitialController.instance ?: InterstitialController(0).also {
                            InterstitialController.instance = it
                        }
                        ic.sendPSCustomAdapterTracking(
                            getAdFormatName(), "ad_flushed", null, metricsSnapshot, timingInfo, reason
                        )
                    }
                } catch (e: Exception) {
                    ErrorReporter.logError("mediation log: max: customAdapter: external: Exception while destroying request: ",
                        e.message, "customAdapter: ")
                    AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                        "mediation log: max: customAdapter: external: banner: destroyRequest: error: ")))
                    success = false
                }
            }
            1 -> {
                try {
                    if (requestInfo.first == null || requestInfo.second == null) return false
                    Logger2.debug("customAdapter: ",
                        "mediation log: max: customAdapter: external: Interstitial: Destroying request: " + requestInfo.first?.placementId)
                    if (isShown) shownTime = WallClock.now()
                    (requestInfo.second as AdAdapter).load()
                    pendingRequests.remove(requestInfo)
                    loadedRequests.remove(requestInfo)
                    cancelRequestJob(requestInfo)
                    visibleRequests.remove(requestInfo)
                    if (isShown) {
                        val elapsedTime = WallClock.now()
                        val metricsSnapshot = priceOf(requestInfo).toString()
                        val timingInfo = "$shownTime@$elapsedTime"
                        val ic = InterstitialController.instance ?: InterstitialController(0).also {
                            InterstitialController.instance = it
                        }
                        ic.sendPSCustomAdapterTracking(
                            getAdFormatName(), "ad_flushed", null, metricsSnapshot, timingInfo, reason
                        )
                    }
                } catch (e: Exception) {
                    ErrorReporter.logError("mediation log: max: customAdapter: external: Exception while destroying request: ",
                        e.message, "customAdapter: ")
                    AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                        "mediation log: max: customAdapter: external: interstitial: destroyRequest: error: ")))
                    success = false
                }
            }
            else -> {
                try {
                    if (requestInfo.first == null || requestInfo.second == null) return false
                    Logger2.debug("customAdapter: ",
                        "mediation log: max: customAdapter: external: rewarded: Destroying request: " + requestInfo.first?.placementId)
                    if (isShown) shownTime = WallClock.now()
                    (requestInfo.second as AdAdapter).destroy()
                    pendingRequests.remove(requestInfo)
                    loadedRequests.remove(requestInfo)
                    cancelRequestJob(requestInfo)
                    visibleRequests.remove(requestInfo)
                    if (isShown) {
                        val elapsedTime = WallClock.now()
                        val metricsSnapshot = priceOf(requestInfo).toString()
                        val timingInfo = "$shownTime@$elapsedTime"
                        val ic = InterstitialController.instance ?: InterstitialController(0).also {
                            InterstitialController.instance = it
                        }
                        ic.sendPSCustomAdapterTracking(
                            getAdFormatName(), "ad_flushed", null, metricsSnapshot, timingInfo, reason
                        )
                    }
                } catch (e: Exception) {
                    ErrorReporter.logError("mediation log: max: customAdapter: external: Exception while destroying request: ",
                        e.message, "customAdapter: ")
                    AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                        "mediation log: max: customAdapter: external: rewarded: destroyRequest: error: ")))
                    success = false
                }
            }
        }

        return success
    }

    /**
     * Starts the request of [placementInfo] on a new adapter of its network, numbered by the
     * pass's request id: it waits in pendingRequests until the adapter reports a load or a
     * failure, or until the format's time limit ends it. A network without an adapter here fails
     * the placement, and the pass moves on.
     */
    private fun requestPlacement(placementInfo: PlacementInfo) {
        // Each adapter is built with loadedCount as its attempt number. The network string must
        // match exactly, so other names or different casing give null.
        val adapter: AdAdapter? = when (placementInfo.network) {
            "admob" -> AdMobMediationAdapter(loadedCount)
            "bidmachine" -> BidMachineAdapter(loadedCount)
            "chartboost" -> ChartboostAdapter(loadedCount)
            "fyber" -> FyberAdapter(loadedCount)
            "inmobi" -> InMobiMediationAdapter(loadedCount)
            "ironsource" -> IronSourceDemandOnlyAdapter(loadedCount)
            "unity" -> UnityAdapter(loadedCount)
            "verve" -> HyBidAdapter(loadedCount)
            "vungle" -> VungleAdapter(loadedCount)
            else -> null
        }
        // A placement with no adapter is recorded under the current attempt with elapsed 0, and
        // the pass moves straight to the next placement.
        if (adapter == null) {
            recordRequestTracking(0L, placementInfo.placementId, "no_adapter", loadedCount)
            launchWaterfall(false)
            return
        }
        val request = Pair<PlacementInfo?, Any?>(placementInfo, adapter)
        // The request is registered and its time-limit job started before startLoad, so any result
        // reported during startLoad already finds it in pendingRequests.
        pendingRequests.add(request)
        requestJobs[request] = CoroutineLauncher.launchIo({
            TimeLimitCoroutine(this@ExternalWaterfallController, request).run(this)
        }, MediationErrorHandler(24))
        // A false return from startLoad is handled as an immediate load failure of this placement.
        if (!adapter.startLoad(placementInfo, requestType)) onAdLoadFailed(placementInfo.placementId)
    }

    private fun loadBannerForPlacement(placementInfo: PlacementInfo) {
        try {
            requestPlacement(placementInfo)
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: banner: loadAdForPlacement: error: ")))
        }
    }

    private fun loadInterstitialForPlacement(placementInfo: PlacementInfo) {
        try {
            requestPlacement(placementInfo)
        } catch (e: Exception) {
            ErrorReporter.logError("mediation log: max: customAdapter: external: error in sending load request ",
                e.message, "customAdapter: ")
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: interstitial: loadAdForPlacement: error: ")))
        }
    }

    private fun loadRewardedForPlacement(placementInfo: PlacementInfo) {
        try {
            requestPlacement(placementInfo)
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: rewarded: loadAdForPlacement: error: ")))
        }
    }

    fun onBannerClicked() {
        try {
            // The cast throws if adapter holds something other than AdMobListeners; the catch
            // reports it and trackClick does not run. With a null adapter the callbacks are
            // skipped but the click is still tracked.
            if ((adapter as AdMobListeners?) != null) {
                Logger2.debug("customAdapter: ", "ECA: Banner: onAdViewAdClicked")
                AdMobListeners.bannerCallback?.reportAdClicked()
                AdMobListeners.bannerCallback?.onAdOpened()
                AdMobListeners.bannerCallback?.onAdLeftApplication()
            }
            trackClick()
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: banner: onAdViewAdClicked: error: ")))
        }
    }

    fun onBannerDisplayed() {
        try {
            if ((adapter as AdMobListeners?) != null) {
                Logger2.debug("customAdapter: ", "ECA: Banner: onAdViewAdDisplayed")
                AdMobListeners.bannerCallback?.reportAdImpression()
            }
            trackDisplayed()
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: banner: onAdViewAdDisplayed: error: ")))
        }
    }

    fun onBannerDisplayFailed(code: Int) {
        try {
            if ((adapter as AdMobListeners?) != null) {
                Logger2.debug("customAdapter: ", "ECA: Banner: onAdViewAdDisplayFailed with errorCode: $code")
            }
            // Clearing adapter makes later callbacks skip the listener calls.
            adapter = null
            trackDisplayFailed(code.toString())
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: banner: onAdViewAdDisplayFailed: error: ")))
        }
    }

    fun onBannerLoaded(attempt: Int, timestamp: Long, placementId: String) {
        // timestamp is expected in seconds. Example: timestamp 1000 with a clock reading of
        // 1003000 ms gives an elapsed time of 3.
        val loadTime = WallClock.currentTimeMillis() / 1000
        val elapsed = loadTime - timestamp
        // The result is recorded under the attempt before onAdLoadSuccess runs, so the
        // trackWaterfallIteration call inside it already sees this result.
        recordRequestTracking(elapsed, placementId, "load_success", attempt)
        onAdLoadSuccess(placementId)
    }

    fun onBannerLoadFailed(timestamp: Long, placementId: String, error: String, attempt: Int) {
        val loadTime = WallClock.currentTimeMillis() / 1000
        val elapsed = loadTime - timestamp
        // The error text becomes the reason stored for this placement and attempt.
        recordRequestTracking(elapsed, placementId, error, attempt)
        onAdLoadFailed(placementId)
    }

    fun onInterstitialLoaded(attempt: Int, timestamp: Long, placementId: String) {
        val loadTime = WallClock.currentTimeMillis() / 1000
        val elapsed = loadTime - timestamp
        recordRequestTracking(elapsed, placementId, "load_success", attempt)
        onAdLoadSuccess(placementId)
    }

    fun onInterstitialLoadFailed(timestamp: Long, placementId: String, error: String, attempt: Int) {
        val loadTime = WallClock.currentTimeMillis() / 1000
        val elapsed = loadTime - timestamp
        recordRequestTracking(elapsed, placementId, error, attempt)
        onAdLoadFailed(placementId)
    }

    fun onInterstitialDisplayed(params: Map<String, Any?>?) {
        try {
            // Without listeners the display is neither forwarded nor tracked, so no restart
            // follows either. params is copied into a LinkedHashMap before it is forwarded.
            val callbacks = adapter as AdMobListeners? ?: return
            callbacks.onInterstitialShown(params?.let { LinkedHashMap(it) })
            trackDisplayed()
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: interstitial: onInterstitialAdDisplayed: error: ")))
        }
    }

    fun onInterstitialDisplayFailed(errorCode: Int) {
        try {
            (adapter as AdMobListeners?)?.onInterstitialShowFailed(errorCode)
            // adapter is cleared after forwarding, so a repeated display failure finds no
            // listeners.
            adapter = null
            trackDisplayFailed(errorCode.toString())
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: interstitial: onInterstitialAdDisplayFailed: error: ")))
        }
    }

    fun onInterstitialClicked() {
        try {
            if ((adapter as AdMobListeners?) != null) {
                Logger2.debug("customAdapter: ", "ECA: Interstitial: onInterstitialAdClicked")
                AdMobListeners.interstitialCallback?.reportAdClicked()
            }
            trackClick()
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: interstitial: onInterstitialAdClicked: error: ")))
        }
    }

    fun onInterstitialHidden() {
        try {
            if ((adapter as AdMobListeners?) != null) {
                Logger2.debug("customAdapter: ", "ECA: Interstitial: onInterstitialAdHidden")
                AdMobListeners.interstitialCallback?.onAdClosed()
            }
            // trackHidden then destroys currentRequest but does not restart the pass.
            adapter = null
            trackHidden()
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: interstitial: onInterstitialAdHidden: error: ")))
        }
    }

    fun onRewardedLoaded(attempt: Int, timestamp: Long, placementId: String) {
        val loadTime = WallClock.currentTimeMillis() / 1000
        val elapsed = loadTime - timestamp
        recordRequestTracking(elapsed, placementId, "load_success", attempt)
        onAdLoadSuccess(placementId)
    }

    fun onRewardedLoadFailed(timestamp: Long, placementId: String, error: String, attempt: Int) {
        val loadTime = WallClock.currentTimeMillis() / 1000
        val elapsed = loadTime - timestamp
        recordRequestTracking(elapsed, placementId, error, attempt)
        onAdLoadFailed(placementId)
    }

    fun onRewardedDisplayed(params: Map<String, Any?>?) {
        try {
            val callbacks = adapter as AdMobListeners? ?: return
            callbacks.onRewardedShown(params?.let { LinkedHashMap(it) })
            trackDisplayed()
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: rewarded: onRewardedAdDisplayed: error: ")))
        }
    }

    fun onRewardedDisplayFailed(errorCode: Int) {
        try {
            (adapter as AdMobListeners?)?.onRewardedShowFailed(errorCode)
            adapter = null
            trackDisplayFailed(errorCode.toString())
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: rewarded: onRewardedAdDisplayFailed: error: ")))
        }
    }

    fun onRewardedClicked() {
        try {
            if ((adapter as AdMobListeners?) != null) {
                Logger2.debug("customAdapter: ", "ECA: Rewarded: onRewardedAdClicked")
                AdMobListeners.rewardedCallback?.reportAdClicked()
            }
            trackClick()
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: rewarded: onRewardedAdClicked: error: ")))
        }
    }

    fun onRewardedEarned() {
        // This callback has no try, so a failed cast propagates to the caller; the reward passed
        // on is RewardItem.DEFAULT_REWARD.
        if ((adapter as AdMobListeners?) != null) {
            Logger2.debug("customAdapter: ", "ECA: Rewarded: onUserRewarded with amount: ${1}")
            AdMobListeners.rewardedCallback?.onUserEarnedReward(RewardItem.DEFAULT_REWARD)
        }
    }

    fun onRewardedHidden() {
        try {
            if ((adapter as AdMobListeners?) != null) {
                Logger2.debug("customAdapter: ", "ECA: Rewarded: onRewardedAdHidden")
                // onVideoComplete is sent before onAdClosed.
                AdMobListeners.rewardedCallback?.onVideoComplete()
                AdMobListeners.rewardedCallback?.onAdClosed()
            }
            adapter = null
            trackHidden()
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: rewarded: onRewardedAdHidden: error: ")))
        }
    }

    fun findRequestByPlacement(placementId: String): Pair<PlacementInfo?, Any?>? {
        // Returns the first match by placement id, so when two pending requests share an id, the
        // earlier one is returned.
        return pendingRequests.firstOrNull {
            it.first?.placementId == placementId
        }
    }

    /** The price of a request's placement, read from its placement id; 0.0 without one. */
    fun priceOf(requestInfo: Pair<PlacementInfo?, Any?>): Double =
        requestInfo.first?.let { MaxMediationBridge.parsePriceFromPlacement(it.placementId) } ?: 0.0

    private fun getMinCpmLoadedRequest(): Pair<PlacementInfo?, Any?>? {
        return try {
            // minByOrNull returns null on an empty list and the first of several equal prices on a
            // tie; an exception is reported and also gives null.
            loadedRequests.minByOrNull { priceOf(it) }
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: getMinCpmLoadedRequest: error: ")))
            null
        }
    }

    fun getMaxCpmLoadedRequest(): Pair<PlacementInfo?, Any?>? {
        return try {
            // Used by trackRequest for the highest loaded price; it is null when nothing is
            // loaded.
            loadedRequests.maxByOrNull { priceOf(it) }
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: getMaxCpmLoadedRequest: error: ")))
            null
        }
    }

    fun cancelRequestJob(requestInfo: Pair<PlacementInfo?, Any?>) {
        // Calling this for a request without a job does nothing; cancel is skipped and remove
        // finds no key.
        val job = requestJobs[requestInfo]
        job?.cancel(null)
        requestJobs.remove(requestInfo)
    }

    fun getCurrentCpm(existingCpm: Int): Double {
        // -1.0 signals that there is no current request, while an adapter price of -1.0 is
        // reported as 0.0, so callers can tell the two apart.
        val request = currentRequest ?: return -1.0
        var cpm = (request.second as AdAdapter).getPrice(existingCpm)
        if (cpm == -1.0) cpm = 0.0
        return cpm
    }

    fun getAdFormatName(): String {
        // AD_FORMAT_REWARDED maps to "w2e". Unknown codes give an empty name, which then appears
        // as the format field of every tracking event.
        return when (adFormat) {
            AD_FORMAT_INTERSTITIAL -> "interstitial"
            AD_FORMAT_BANNER -> "banner"
            AD_FORMAT_REWARDED -> "w2e"
            AD_FORMAT_APP_OPEN -> "app_open"
            AD_FORMAT_AUDIO_REWARDED -> "audio_rewarded"
            AD_FORMAT_AUDIO_SKIPPABLE -> "audio_skippable"
            else -> ""
        }
    }

    fun recordRequestTracking(elapsedTime: Long, placementId: String, reason: String, attempt: Int) {
        try {
            // Keyed by placement and attempt so trackWaterfallIteration can gather one attempt's
            // results. Example: "p7::3" maps to "2::load_success".
            val key = "$placementId::$attempt"
            requestTracking[key] = "$elapsedTime::$reason"
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: createRequestTrackingDetails: error: ")))
        }
    }

    fun trackRequest(maxAdUnitId: String, placementAcquired: Boolean) {
        try {
            val statuses = psLoadStatus[maxAdUnitId]

            // With no statuses for the ad unit, a request_ping carrying "fail" and the acquired
            // flag is sent instead of the summary.
            if (statuses == null) {
                val info = "$maxAdUnitId@@${encodeAdUnitId(maxAdUnitId)}@"
                val ic = InterstitialController.instance ?: InterstitialController(0).also {
                    InterstitialController.instance = it
                }
                ic.sendPSCustomAdapterTracking(
                    getAdFormatName(), "request_ping", "", "fail",
                    if (placementAcquired) "true" else "false", info
                )
                return
            }

            val ids = ArrayList<String>()
            val outcomes = ArrayList<String>()
            val waitTimes = ArrayList<String>()
            var acquiredId = ""
            var maxCpm = "0"

            // Entries with fewer than three "::" parts are skipped, and acquiredId ends as the
            // last entry marked true. Example: "a::false::120" and "b::true::300" give ids "a@b",
            // outcomes "false@true", waits "120@300" and acquired "b".
            for (status in statuses) {
                val parts = status.split("::")
                if (parts.size < 3) continue
                ids.add(parts[0])
                outcomes.add(parts[1])
                waitTimes.add(parts[2])
                if (parts[1] == "true") acquiredId = parts[0]
            }

            val bestByCpm = getMaxCpmLoadedRequest()
            // maxCpm stays "0" when nothing is loaded.
            if (bestByCpm != null) maxCpm = priceOf(bestByCpm).toString()

            val info = "$maxAdUnitId@$acquiredId@${encodeAdUnitId(maxAdUnitId)}@$maxCpm"

            val ic = InterstitialController.instance ?: InterstitialController(0).also {
                InterstitialController.instance = it
            }
            ic.sendPSCustomAdapterTracking(
                getAdFormatName(), "request",
                ids.joinToString("@"), outcomes.joinToString("@"), waitTimes.joinToString("@"), info
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    fun appendPsLoadStatus(maxAdUnitId: String, psPlacementId: String, waitTime: Long, isTrue: Boolean) {
        try {
            var statuses = psLoadStatus[maxAdUnitId]
            // The first entry for an ad unit sends request_ping "success"; later entries only
            // append.
            if (statuses == null) {
                statuses = ArrayList()
                val info = "$maxAdUnitId@$psPlacementId@${encodeAdUnitId(maxAdUnitId)}@"
                val ic = InterstitialController.instance ?: InterstitialController(0).also {
                    InterstitialController.instance = it
                }
                ic.sendPSCustomAdapterTracking(
                    getAdFormatName(), "request_ping", "", "success", "", info
                )
            }

            // Stored in the format trackRequest splits on "::": id, "true" or "false", then the
            // wait time.
            val entry = "$psPlacementId::${if (isTrue) "true" else "false"}::$waitTime"
            statuses.add(entry)
            psLoadStatus[maxAdUnitId] = statuses
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: appendPsIdLoadStatus: error: ")))
        }
    }

    fun trackClick() {
        // Not wrapped in try, unlike the other track methods, so a failure here reaches the
        // caller's catch.
        val ic = InterstitialController.instance ?: InterstitialController(0).also {
            InterstitialController.instance = it
        }
        ic.sendPSCustomAdapterTracking(
            getAdFormatName(), "click", "", "", "", currentPlacement
        )
    }

    fun trackDisplayed() {
        try {
            val request = currentRequest
            if (request != null) {
                val rawExpiry = (request.second as AdAdapter).getExpiryTime()
                // Seconds now minus the adapter's expiry time, which is treated as seconds, so the
                // sign depends on whether that time has passed.
                val elapsed = (WallClock.currentTimeMillis() / 1000) - rawExpiry
                val ic = InterstitialController.instance ?: InterstitialController(0).also {
                    InterstitialController.instance = it
                }
                ic.sendPSCustomAdapterTracking(
                    getAdFormatName(), "view", null, currentReason, elapsed.toString(), currentPlacement
                )
            }
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception("mediation log: max: customAdapter: external: " + getAdFormatName()
                + ": onAdDisplayed: error: " + e))
        }

        // This sits outside the try, so the pass restarts as an impression even if the tracking
        // above failed.
        if (currentRequest != null) {
            restartWaterfall(true)
        }
    }

    fun trackDisplayFailed(errorMessage: String) {
        try {
            val request = currentRequest
            if (request != null) {
                val rawExpiry = (request.second as AdAdapter).getExpiryTime()
                val elapsed = (WallClock.currentTimeMillis() / 1000) - rawExpiry
                val ic = InterstitialController.instance ?: InterstitialController(0).also {
                    InterstitialController.instance = it
                }
                ic.sendPSCustomAdapterTracking(
                    getAdFormatName(), "view_fail", null, errorMessage, elapsed.toString(), currentPlacement
                )
            }
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception("mediation log: max: customAdapter: external: " + getAdFormatName()
                + ": onAdDisplayFailed: error: " + e))
        }

        // The request is destroyed if there is one, and the pass restarts as an impression whether
        // or not a request was current.
        val request = currentRequest
        if (request != null) destroyRequest(request, false, "")
        currentPlacement = ""
        currentReason = ""
        restartWaterfall(true)
    }

    fun trackHidden() {
        try {
            val ic = InterstitialController.instance ?: InterstitialController(0).also {
                InterstitialController.instance = it
            }
            ic.sendPSCustomAdapterTracking(
                getAdFormatName(), "close", "", "", "", currentPlacement
            )
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception("mediation log: max: customAdapter: external: " + getAdFormatName()
                + ": onAdHidden: error: " + e))
        }
        // Unlike trackDisplayed, closing does not restart the pass here.
        currentPlacement = ""
        currentReason = ""
        val request = currentRequest
        if (request != null) destroyRequest(request, false, "")
    }

    fun trackWaterfallIteration(timestamp: Int) {
        try {
            // timestamp is used as the attempt number: callers pass loadedCount, and entries are
            // looked up as "placementId::timestamp".
            val htValues = ArrayList<String?>()
            val statusCodes = ArrayList<String>()
            val aValues = ArrayList<String>()

            val placementList = placements
            var hasSuccess = false

            if (placementList != null) {
                for (placement in placementList) {
                    // Placements without a record for this attempt, or with a malformed one, are
                    // left out, so the three lists stay aligned in placement order.
                    val entry = requestTracking["${placement.placementId}::$timestamp"] ?: continue
                    val parts = entry.split("::")
                    if (parts.size < 2) continue
                    htValues.add(placement.placementId)
                    statusCodes.add(parts[0])
                    aValues.add(parts[1])
                    if (parts[1] == "load_success") hasSuccess = true
                }
            }

            // startIndex moves to loadedCount each time a pass result is sent.
            startIndex = loadedCount
            val tCpm = when (adFormat) {
                AD_FORMAT_BANNER -> (config.bannerConfig as AdTypeConfig).minCpmMultiplier
                AD_FORMAT_INTERSTITIAL -> (config.interstitialConfig as AdTypeConfig).minCpmMultiplier
                AD_FORMAT_REWARDED -> (config.rewardedConfig as AdTypeConfig).minCpmMultiplier
                else -> -1.0
            }
            val maxH = when (adFormat) {
                AD_FORMAT_BANNER -> (config.bannerConfig as AdTypeConfig).maxCpmMultiplier
                AD_FORMAT_INTERSTITIAL -> (config.interstitialConfig as AdTypeConfig).maxCpmMultiplier
                AD_FORMAT_REWARDED -> (config.rewardedConfig as AdTypeConfig).maxCpmMultiplier
                else -> -1.0
            }

            // Each multiplier needs both a configured value and a set cpmScale; otherwise -1.0
            // marks it as absent.
            val adjustedCpm = if (tCpm != -1.0 && cpmScale != -1.0) tCpm * cpmScale else -1.0
            val adjustedMaxH = if (maxH != -1.0 && cpmScale != -1.0) maxH * cpmScale else -1.0

            val lastRequestInfo = "$timestamp@${if (hasSuccess) "true" else "false"}@" +
                    "${if (adjustedCpm == -1.0) "0@0" else "1@$adjustedCpm"}@" +
                    "${if (adjustedMaxH != -1.0) "1@$adjustedMaxH" else "0@0"}"

            val ic = InterstitialController.instance ?: InterstitialController(0).also {
                InterstitialController.instance = it
            }
            ic.sendPSCustomAdapterTracking(
                getAdFormatName(), "request_external",
                htValues.joinToString("@"), statusCodes.joinToString("@"), aValues.joinToString("@"), lastRequestInfo
            )
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: fireWaterFallIterationTracking: error: ")))
        }
    }

    fun trackLoadMaxSuccess(maxAdUnitId: String, psPlacementId: String, requestInfo: Pair<PlacementInfo?, Any?>) {
        try {
            val encodedId = encodeAdUnitId(maxAdUnitId)
            // The network is read from the request's placement and appears as "null" in the string
            // when the placement is missing.
            val info = "$maxAdUnitId@$psPlacementId@$encodedId@${requestInfo.first?.network}"
            val ic = InterstitialController.instance ?: InterstitialController(0).also {
                InterstitialController.instance = it
            }
            ic.sendPSCustomAdapterTracking(
                getAdFormatName(), "load_max", null, "", priceOf(requestInfo).toString(), info
            )
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: sendLoadMaxSuccessTracking: error: ")))
        }
    }

    fun trackRequestCompare(adUnitId: String) {
        try {
            val ids = ArrayList<String?>()
            val times = ArrayList<String>()
            val status: String

            // Empty case: no ids, prices "-1" and status "false@0". Otherwise prices follow
            // loadedRequests order and status is "true@" plus the count.
            if (loadedRequests.isEmpty()) {
                times.add("-1")
                status = "false@0"
            } else {
                for (request in loadedRequests) {
                    ids.add(request.first?.placementId)
                    times.add(priceOf(request).toString())
                }
                status = "true@${loadedRequests.size}"
            }

            val encodedId = encodeAdUnitId(adUnitId)
            // Example: baseIndex 5, startIndex 7, previousIndex 5 and loadedCount 6 give offsets 2
            // and 1.
            val offset1 = startIndex - baseIndex
            val offset2 = loadedCount - previousIndex
            // Creates the bridge singleton with empty network names when absent, so one exists
            // before getLoadCount is called.
            if (MaxMediationBridge.INSTANCE == null) {
                val mediation = MaxMediationBridge()
                mediation.bannerNetwork = ""
                mediation.interstitialNetwork = ""
                mediation.rewardedNetwork = ""
                MaxMediationBridge.INSTANCE = mediation
            }

            val info = "$adUnitId@@$encodedId@$offset1@$offset2@${MaxMediationBridge.getLoadCount(adUnitId)}"

            val ic = InterstitialController.instance ?: InterstitialController(0).also {
                InterstitialController.instance = it
            }
            ic.sendPSCustomAdapterTracking(
                getAdFormatName(), "request_compare",
                ids.joinToString("@"), times.joinToString("@"), status, info
            )
        } catch (e: Exception) {
            AdSdk.get().errorTracker().report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: sendRequestCompareTracking: error: ")))
        }
    }
}
