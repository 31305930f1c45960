/*
 * Loads rewarded and rewarded-interstitial ads, and also implements several small interfaces whose
 * results depend on an integer variant. A load starts at loadRewardedAd, which passes two load
 * actions to a frequency-cap check. loadWaterfall then filters the shared SSP map and either
 * starts a bid fetch or ranks the non-bidding SSPs and hands up to the unit's concurrency of them
 * to loadFromSsp. Failures go to notifyAdLoadFailed, which may post a backed-off retry on the
 * shared handler. Variant 1 hands the final load and failure steps to the rewarded ad's own
 * methods, and the other variants take the rewarded-interstitial path. The other members handle
 * media track selection, an image-chooser round trip on request code 1, web-view wrapping and
 * codeless event bundles.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package com.moloco.sdk.internal.services.usertracker

import Ad.UserRewardCallback
import androidx.media3.common.Timeline
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.FixedTrackSelection
import androidx.media3.exoplayer.upstream.BandwidthMeter
import ads.bridge.AdRetryRunnable
import ads.bridge.RewardedBidSuccessCallback
import ads.bridge.RewardedBidFailureCallback
import ads.bridge.FlaggedAdLoadAction
import ads.bridge.RewardedAdLoadAction
import ads.bridge.AdEventListener
import app.functions.NoArgFunction
import adloading.WaterfallRetryRunnable
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import app.interstitial.AppUtils
import com.facebook.appevents.codeless.CodelessMatcher
import com.facebook.appevents.codeless.internal.EventBinding
import com.facebook.appevents.codeless.internal.ViewHierarchy
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.runtime.time.WallTimeClock
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.draratix.android.sdk.utility.DraraTixLog
import com.renlarix.sdk.b as SspNameTransform
import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider as AdCallbacks
import com.google.firebase.crashlytics.internal.settings.Settings
import android.webkit.WebView as Reflection
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import imagecapture.ErrorLogLambda
import app.browser.tasks.ActivityHandler
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentSkipListMap
import app.ads8.AdCacheRegistry
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.ErrorCounters
import app.ads8.AdSelector
import app.ads8.BidPriceCalculator
import app.ads8.FreqCapHelper
import ads.bridge.PriceReportCallback
import ads.bridge.SspReportTask
import org.json.JSONObject
import androidx.media3.extractor.DiscardingTrackOutput as k
import androidx.media3.extractor.ExtractorOutput as n_2
import androidx.media3.extractor.SeekMap as u_2
import androidx.media3.extractor.TrackOutput as x_2
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdErrors as AdError2
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig as AdStats
import tech.jalvalor.core_sdk.core.BidCache
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP
import com.google.android.datatransport.runtime.dagger.internal.Factory as o_2

/**
 * The variant is fixed at construction and is read on every call to construct, get, loadWaterfall
 * and loadFromSsp, so a single instance always behaves the same way.
 */
class RewardedAdManager(@JvmField val variant: Int) : ActivityHandler, com.google.gson.internal.ObjectConstructor<Any>, SuccessContinuation<Void, Boolean>, n_2,
    t3.d_2, o_2<Any>, z3.c_2 {

    /**
     * Delegates with variant 10, which matches none of the special cases: construct returns a
     * ConcurrentSkipListMap, get returns a WallTimeClock, and loads take the rewarded-interstitial
     * path.
     */
    constructor(context: Context) : this(10) {
        val wifiManager = context.applicationContext.getSystemService("wifi") as WifiManager?
    }

    // The variant selects which container type is created.
    override fun construct(): Any = when (variant) {
        16 -> LinkedHashMap<Any, Any>()
        17 -> LinkedHashSet<Any>()
        else -> ConcurrentSkipListMap<Any, Any>()
    }

    /**
     * Only variant 6 yields the fixed name; every other variant gives a wall-time clock.
     */
    override fun get(): Any = when (variant) {
        6 -> "com.google.android.datatransport.events"
        else -> WallTimeClock()
    }

    /**
     * As an extractor output this keeps nothing: every track id gets a discarding output, and the
     * end-of-tracks and seek-map callbacks do nothing.
     */
    override fun track(i: Int, h: Int): x_2 = k()

    override fun endTracks() {}

    override fun seekMap(info: u_2) {}

    override fun b(time: Long, msg: String) {}

    override fun c() {}

    override fun f(): String? = null

    fun createTrackSelections(
        trackSelection: Array<ExoTrackSelection.Definition?>,
        bandwidthMeter: BandwidthMeter
    ): Array<ExoTrackSelection?> {
        // The adaptive factory builds a selection for every definition up front, using a
        // placeholder period id and an empty timeline, so the loop below can pick from it by the
        // same index.
        val auxTrackList = AdaptiveTrackSelection.Factory()
            .createTrackSelections(trackSelection, bandwidthMeter, MediaSource.MediaPeriodId(Any()), Timeline.EMPTY)
        // The result has the same length as the input so indices line up. Slots stay null for null
        // or empty definitions; for example [null, one track, three tracks] gives [null, fixed,
        // adaptive].
        val trackSelectionArray = arrayOfNulls<ExoTrackSelection>(trackSelection.size)
        for (i in trackSelection.indices) {
            val trackSelData = trackSelection[i]
            if (trackSelData == null || trackSelData.tracks.isEmpty()) continue
            // A single track cannot adapt, so it gets a fixed selection of that one track in place
            // of the adaptive one built above.
            if (trackSelData.tracks.size == 1) {
                trackSelectionArray[i] = FixedTrackSelection(
                    trackSelData.group,
                    trackSelData.tracks[0],
                    trackSelData.type
                )
            } else {
                val trackSelInfo = auxTrackList[i]
                trackSelectionArray[i] = trackSelInfo

                val minDurationToRetainAfterDiscardUs: Long = 25000L
                if (minDurationToRetainAfterDiscardUs < 10000L) {
                    Log.w(
                        "AdaptiveTrackSelection",
                        "Adjusting minDurationToRetainAfterDiscardMs to be at least minDurationForQualityIncreaseMs"
                    )
                }
            }
        }
        return trackSelectionArray
    }

    // Lazily creates the shared matcher; every access of the shared field is guarded by the crash shield.
    val matcherInstance: CodelessMatcher
        /**
         * The getter is synchronized, so two threads cannot both run the null check and creation
         * steps at the same time. Each guarded step is skipped while the crash shield marks the
         * matcher class as crashing, and any throw is reported to the shield instead of
         * propagating.
         */
        @Synchronized get() {
            var matcher: CodelessMatcher? = null
            val current: CodelessMatcher? = if (!CrashShieldHandler.isObjectCrashing(CodelessMatcher::class.java)) {
                try {
                    CodelessMatcher.getInstance()
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, CodelessMatcher::class.java)
                    null
                }
            } else {
                null
            }
            // A null here means the guarded read was skipped or threw. The unguarded call then
            // makes sure the shared instance exists before the second guarded read.
            if (current == null) {
                val created = CodelessMatcher.getInstance()
                if (!CrashShieldHandler.isObjectCrashing(CodelessMatcher::class.java)) {
                    try {
                        // getInstance() above has stored the new matcher in the shared field.
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, CodelessMatcher::class.java)
                    }
                }
            }
            if (!CrashShieldHandler.isObjectCrashing(CodelessMatcher::class.java)) {
                try {
                    matcher = CodelessMatcher.getInstance()
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, CodelessMatcher::class.java)
                }
            }
            // If the shield skipped or caught the second read, the getter falls back to an
            // unguarded call, so it still returns a matcher; a throw from that call is not caught.
            return matcher ?: CodelessMatcher.getInstance()
        }

    override suspend fun onImageSelected(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        result: Intent?,
        callback: ErrorLogLambda
    ) {
        // Only request code 1, the code that bindActivity launches the chooser with, is handled;
        // any other code returns without calling the callback.
        if (requestCode != 1) return
        DraraTixLog.d("processActivityResult REQUEST_IMAGE_CAPTURE returned with result code $resultCode")
        var resultUri: String? = null
        // For a cancelled or failed pick, the callback receives null, so each handled result calls
        // the callback exactly once.
        if (resultCode != Activity.RESULT_OK) {
            callback.imageCaptured(null)
            return
        }
        try {
            // The picked content is reported as its data string; a missing intent or missing data
            // gives null.
            resultUri =
                if (result == null) null
                else if (result.dataString != null) result.dataString else null
            callback.imageCaptured(resultUri)
        } catch (e: java.lang.Exception) {
            DraraTixLog.e("Problem processing activity result.", e)
            callback.imageCaptured(null)
        }
        return
    }

    override fun bindActivity(activity: AppCompatActivity) {
        // The openable category limits the picker to content that can be opened as a stream, and
        // the chooser wrapper forces the system app picker with the given title.
        val pickImageIntent = Intent(Intent.ACTION_GET_CONTENT)
        pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE)
        pickImageIntent.type = "image/*"
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, pickImageIntent)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
        safedkStartActivityForResult(activity, chooserIntent, 1)
    }

    override fun then(result: Void?): Task<Boolean> {
        // The continuation ignores the previous task's result and returns an already completed
        // task holding true.
        return Tasks.forResult(true)
    }

    override fun e(h: AdCallbacks, jSONObject: JSONObject?): Settings {
        // The JSON argument is not read; the settings always come from createAdConfig.
        return RewardedAdManager.createAdConfig(h)
    }

    fun loadWaterfall(
        context: Context,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        notifyListener: Boolean,
        onAdLoaded: () -> Unit,
        attempt: Int,
        startIndex: Int,
        adStats: AdStats,
        isBidRequest: Boolean,
        error: AdsError,
        retryCount: Int
    ) {
        val sspMap = AdManager.sspMap
        // The candidate list is built while holding the shared map's lock. An SSP is kept only if
        // it is listed for the unit, is not id "13", supports this format (or bidding on a bid
        // request), passes the price check and is not frequency-capped. The price check uses the
        // larger of the floor and the current bid; for example, floor 0.5 and bid 1.2 check at
        // 1.2. An empty result becomes null, which leads to the polling branch below.
        val candidates = synchronized(sspMap) {
            sspMap.entries
                .filter { adUnitInfo.sspIds.contains(it.key) && it.key != "13" }
                .filter { (if (variant == 1) it.value.isRewardedSupported() else it.value.isRewardedInterstitialSupported()) || (isBidRequest && it.value.isBidSupported()) }
                .filter { AdSelector.isPriceAllowed(adUnitInfo, it.key, Math.max(floorPrice, adStats.price)) }
                .filter { !FreqCapHelper.isFreqCapped(it.key, adUnitInfo) }
                .takeIf { it.isNotEmpty() }
        }
        if (candidates != null) {
            // Bidding runs only for a sequential unit (concurrency 1) with no current bid winner
            // name on a non-bid request. The bid callbacks carry the full load state so the
            // waterfall can resume from them. If no candidate supports bidding, the code falls
            // through to the waterfall.
            if (adUnitInfo.concurrency == 1 && adStats.name.length == 0 && !isBidRequest) {
                val bidders = candidates.filter { it.value.isBidSupported() }.map { it.value }.toCollection(ArrayList())
                if (bidders.isNotEmpty()) {
                    BidCache.fetchBids(
                        context,
                        BidPriceCalculator.sortSspSelection(bidders, adUnitInfo, "", adStats, floorPrice),
                        adUnitInfo,
                        notifyListener,
                        RewardedBidFailureCallback(context, adUnitInfo, adRequestId, listener, rewardListener,
                            floorPrice, notifyListener, onAdLoaded, attempt, startIndex, adStats, retryCount, variant)::invoke,
                        RewardedBidSuccessCallback(context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice,
                            notifyListener, onAdLoaded, attempt, startIndex, error, retryCount, variant)::invoke
                    )
                    return
                }
            }
            var index = startIndex
            // The waterfall uses only non-bidding SSPs; bidders reach a load only through the
            // bid-winner branch below.
            val waterfall = candidates.filter { !it.value.isBidSupported() }.map { it.value }.toCollection(ArrayList())
            val ranked = BidPriceCalculator.sortSspSelection(waterfall, adUnitInfo, adRequestId, adStats, floorPrice)
            // The names of all ranked SSPs are joined into one string and passed to every load in
            // this round.
            val sspNames = ranked.map(SspNameTransform(22)).joinToString("")
            if (startIndex < ranked.size) {
                // Up to concurrency SSPs are loaded at once, starting at startIndex. For example,
                // concurrency 3, startIndex 2 and 4 ranked SSPs gives indices 2, 3 and 4; index 4
                // is past the end, so getOrNull skips it and two loads start.
                val end = adUnitInfo.concurrency + startIndex
                while (index < end) {
                    val rankedSsp = ranked.getOrNull(index)
                    if (rankedSsp != null) {
                        loadFromSsp(
                            rankedSsp.ssp, context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice,
                            notifyListener, onAdLoaded, index, ranked.size, rankedSsp.fp, adStats, isBidRequest,
                            sspNames, retryCount
                        )
                    }
                    index++
                }
                return
            }
            // Once the waterfall is used up, the current bid winner is loaded at its bid price,
            // but only if it is still among the filtered candidates.
            if (AppUtils.isBidValid(adStats)) {
                val entry = candidates.firstOrNull { it.key == adStats.name }
                val value = entry?.value
                if (value != null) {
                    loadFromSsp(
                        value, context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice,
                        notifyListener, onAdLoaded, startIndex, ranked.size, adStats.price, adStats, isBidRequest,
                        sspNames, retryCount
                    )
                    return
                }
            }
            // Nothing left to try in either the waterfall or the bid winner.
            // The rewarded format (variant 1) fails through its own step, which first tries a stored in-house ad.
            if (variant == 1) return CrackleRewardedAd.i(error, context, adUnitInfo, adRequestId, listener, rewardListener,
                floorPrice, notifyListener, onAdLoaded, startIndex, 0, 0.0, adStats, isBidRequest, "", retryCount, null)
            // For the other variants, failure goes through notifyAdLoadFailed, which may schedule
            // a retry as well as notify the listener.
            notifyAdLoadFailed(error, context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice,
                notifyListener, retryCount)
            return
        }
        // No SSP is available yet: poll again shortly, then give up.
        if (attempt < 20) {
            // The retry runnable gets the same state and the current attempt count. Polling
            // continues every 200 ms while the attempt is below 20; after that, the failure path
            // below is taken.
            AdManager.handler.postDelayed(
                WaterfallRetryRunnable(this, context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice,
                    notifyListener, onAdLoaded, attempt, startIndex, adStats, isBidRequest, error, retryCount, 1),
                200L
            )
        } else {
            if (variant == 1) return CrackleRewardedAd.i(error, context, adUnitInfo, adRequestId, listener, rewardListener,
                floorPrice, notifyListener, onAdLoaded, startIndex, 0, 0.0, adStats, isBidRequest, "", retryCount, null)
            notifyAdLoadFailed(error, context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice,
                notifyListener, retryCount)
        }
    }

    fun loadFromSsp(
        ssp: SSP,
        context: Context,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        notifyListener: Boolean,
        onAdLoaded: () -> Unit,
        index: Int,
        total: Int,
        price: Double,
        adStats: AdStats,
        isBidRequest: Boolean,
        sspNames: String,
        retryCount: Int
    ) {
        // The rewarded format (variant 1) requests its own ad type with its own listener.
        if (variant == 1) return CrackleRewardedAd.j(ssp, context, adUnitInfo, adRequestId, listener, rewardListener,
            floorPrice, notifyListener, onAdLoaded, index, total, price, adStats, isBidRequest, sspNames, retryCount, null)
        // An empty ad unit id means this SSP is not set up for the unit. What happens next depends
        // on whether the unit loads SSPs one at a time or in parallel.
        val sspAdUnitId = AdSelector.getAdUnitIdForSsp(ssp.name, adUnitInfo)
        if (sspAdUnitId.length > 0) {
            val name = ssp.name
            // The listener gets stats that have passed through clearBidIfSspMatches for this SSP,
            // while the request itself carries the payload of the original stats.
            val sspStats = AppUtils.clearBidIfSspMatches(adStats, ssp.name)
            // The time is taken just before the request and stored in the event listener.
            val currentTimeMillis = System.currentTimeMillis()
            ssp.loadRewardedInterstitialAd(
                context,
                sspAdUnitId,
                AdEventListener(floorPrice, index, total, retryCount, currentTimeMillis, context, adRequestId, name,
                    sspNames, NoArgFunction { onAdLoaded() }, adUnitInfo, sspStats, listener, rewardListener, notifyListener, isBidRequest),
                UserRewardCallback(rewardListener, 1),
                SspReportTask(adUnitInfo, ssp, null, 1),
                PriceReportCallback(adUnitInfo, ssp, 3),
                price,
                adStats.payload,
                AdManager.sdkParams(),
                AdSelector.getSspWeight(ssp.name, adUnitInfo),
                AdManager.requestMetadata(context, ssp.name, sspAdUnitId, floorPrice, sspNames),
                adUnitInfo.extras,
                adUnitInfo.adUnitId
            )
            // Only non-bidding SSPs count toward the load frequency cap; bidders are limited
            // through the bid flow.
            if (!ssp.isBidSupported()) {
                FreqCapHelper.updateLoadFreqCap(ssp.name, adUnitInfo)
            }
            AdStatsRecorder.recordSspRequest(adUnitInfo.adUnitId, ssp.name, notifyListener)
        } else if (adUnitInfo.concurrency == 1) {
            // In sequential mode, a missing id moves straight on to the next ranked SSP, with the
            // attempt count reset and an internal error set as the failure to report.
            loadWaterfall(context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice, notifyListener,
                onAdLoaded, 0, index + 1, adStats, isBidRequest, AdError2.internalError, retryCount)
        } else {
            val internalError = AdError2.internalError
            // In parallel mode, failures are counted per request id, and failure is reported only
            // when the count equals min(total, concurrency). For example, with 2 ranked SSPs and
            // concurrency 3 the limit is 2, so the second failure clears the counter and notifies.
            ErrorCounters.incrementErrorCount(adRequestId)
            if (ErrorCounters.getErrorCount(adRequestId) == Math.min(total, adUnitInfo.concurrency)) {
                ErrorCounters.removeErrorCount(adRequestId)
                notifyAdLoadFailed(internalError, context, adUnitInfo, adRequestId, listener, rewardListener,
                    floorPrice, notifyListener, retryCount)
            }
        }
    }

    companion object {

        @JvmStatic
        fun createAdConfig(adCallbacks: AdCallbacks): Settings {
            // The settings expire one hour (3,600,000 ms) after the call, and the passed callbacks
            // are not read.
            return Settings(
                System.currentTimeMillis() + 3600000,
                Settings.SessionData(8, 5),
                Settings.FeatureFlagData(
                    true,
                    false,
                    false
                ),
                // Crashlytics' default settings version and cache duration (s).
                0,
                3600,
                10.0,
                1.2,
                60
            )
        }

        @JvmStatic
        fun wrapWebViewInLayout(context: Context, webView: Reflection): FrameLayout {
            (webView.parent as? ViewGroup)?.removeView(webView)

            // A color value of 0 is fully transparent, so whatever is behind the layout shows
            // through the web view's empty areas.
            webView.setBackgroundColor(0)
            webView.visibility = View.VISIBLE

            val frameLayout = FrameLayout(context)
            // The value -1 is MATCH_PARENT, so the web view fills the new layout in both
            // directions.
            frameLayout.addView(
                webView,
                ViewGroup.LayoutParams(-1, -1)
            )
            return frameLayout
        }

        @JvmStatic
        fun buildViewBundle(
            mapping: EventBinding?,
            view: View,
            webView: View
        ): Bundle {
            val bundle = Bundle()
            // With no event binding, an empty bundle is returned, so callers never get null.
            if (mapping == null) return bundle

            for (viewPathItem in Collections.unmodifiableList(mapping.viewParameters)) {
                // A fixed parameter value wins. Otherwise the value is read from views found by
                // path: "relative" paths are searched from webView and all other path types from
                // view.
                if (viewPathItem.value.isNotEmpty()) {
                    bundle.putString(viewPathItem.name, viewPathItem.value)
                } else if (viewPathItem.path.isNotEmpty()) {
                    val collectedViews = when (viewPathItem.pathType) {
                        "relative" -> CodelessMatcher.ViewMatcher.findViewByPath(
                            mapping, webView,
                            viewPathItem.path,
                            0,
                            -1,
                            webView.javaClass.simpleName
                        )
                        else -> CodelessMatcher.ViewMatcher.findViewByPath(
                            mapping, view,
                            viewPathItem.path,
                            0,
                            -1,
                            view.javaClass.simpleName
                        )
                    }

                    // The first matched view that has text sets the value, and the rest are
                    // skipped. If none has text, the key is left out, and a later parameter with
                    // the same name overwrites an earlier one.
                    for (collectedView in collectedViews) {
                        val host = collectedView.getView() ?: continue
                        val text = ViewHierarchy.getTextOfView(host)
                        if (text.isNotEmpty()) {
                            bundle.putString(viewPathItem.name, text)
                            break
                        }
                    }
                }
            }

            return bundle
        }

        @JvmStatic
        fun loadRewardedAd(
            context: Context,
            adUnitInfo: AdRequestInfo,
            adRequestId: String = System.currentTimeMillis().toString(),
            listener: CrackleAdListener? = null,
            rewardListener: CrackleUserRewardListener? = null,
            floorPrice: Double,
            notifyListener: Boolean = false,
            onAdLoaded: () -> Unit = {},
            retryCount: Int = 0,
            kind: Int = 0
        ) {
            // Kind 1 uses the rewarded ad's in-progress flag, and any other kind uses the
            // rewarded-interstitial flag. Both load actions are handed to the frequency-cap check,
            // which decides which one runs.
            AdCacheRegistry.checkFrequencyCap(
                adUnitInfo,
                null,
                listener,
                notifyListener,
                if (kind == 1) CrackleRewardedAd.loadInProgress else CrackleRewardedInterstitialAd.loadInProgress,
                RewardedAdLoadAction(context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice,
                    onAdLoaded, retryCount, kind),
                FlaggedAdLoadAction(context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice,
                    notifyListener, onAdLoaded, retryCount, kind)
            )
            // The load request is recorded after the cap check returns, whatever that check
            // decided.
            AdStatsRecorder.recordLoadRequest(adUnitInfo.adUnitId)
        }

        @JvmStatic
        fun notifyAdLoadFailed(
            error: AdsError,
            context: Context,
            adUnitInfo: AdRequestInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            rewardListener: CrackleUserRewardListener?,
            floorPrice: Double,
            notifyListener: Boolean,
            retryCount: Int,
            kind: Int = 0
        ) {
            // A retry is posted only if the unit allows retries and fewer than two have run, with
            // the delay taken from the next retry number; for example, retryCount 0 uses
            // backoffDelay(1).
            if (AdManager.canRetry(adUnitInfo)) {
                if (retryCount < 2) {
                    AdManager.handler.postDelayed(
                        AdRetryRunnable(context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice,
                            retryCount, kind),
                        AdManager.backoffDelay(retryCount + 1)
                    )
                }
            }
            // Notifying the listener does not depend on the retry, so a single failure can both
            // schedule a retry and reach the listener.
            if (notifyListener && listener != null) {
                listener.onAdFailedToLoad(error)
            }
        }

        @JvmStatic
        fun safedkStartActivityForResult(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            // A null intent does nothing beyond the log line. Otherwise the click is passed to the
            // brand-safety check before the activity is started.
            if (intent != null) {
                BrandSafetyUtils.detectAdClick(intent, "com.moloco")
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
