package tech.jalvalor.core_sdk.core

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.CacheAd
import app.ads8.RemoteErrorLogger
import app.ads8.fetchServerConfig
import sdk.SspConfig
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.nativeads.CrackleGamNativeAdView
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ssp.SSP
import app.remoteconfig.StackTraceFormatter

@Keep
object CrackleSspManager {

    @Keep
    var sspMap: MutableMap<String, SSP> = Collections.synchronizedMap(mutableMapOf<String, SSP>())

    @Keep
    var cacheKey: String = ""

    /** The id of this app's SSP setup, sent with the ad-unit and tag statistics; empty until set. */
    @Keep
    var sspId: String = ""

    @Keep
    fun registerSsp(ssp: SSP) {
        // Entries are keyed by ssp.name, so registering a second SSP with the same name replaces
        // the first.
        synchronized(AdManager.sspMap) {
            AdManager.sspMap[ssp.name] = ssp
        }
    }

    @Keep
    fun applyRemoteConfig(context: Context, remoteConfig: String) {
        try {
            // Returns quietly when no parameter is found. Either part being empty also stops
            // before any fetch.
            val (
                remoteConfigBaseUrl: String,
                remoteConfigKey: String,
            ) = findGamParameter(remoteConfig)?.let { splitKeyParts(it) } ?: return
            if (remoteConfigBaseUrl.isEmpty() || remoteConfigKey.isEmpty()) return
            // Fetch the configuration.
            val configuration: String = AdManager.fetchRemoteConfig(remoteConfigKey, remoteConfigBaseUrl)
            // "{}" counts as no configuration, and the previously stored sspConfig is kept.
            if (configuration == "{}") return
            val sspConfig = SdkDataRepository.jsonParser.decodeFromString(SspConfig.serializer(), configuration)
            // Stored before the checks below, which read it back from AdManager.
            AdManager.sspConfig = sspConfig
            if (sspConfig.enabled == true) {
                RemoteErrorLogger.sync(context, {}, 1)
            }
            val skipCheck: Boolean = AdManager.sspConfig.skipCheck == true
            // Start background work when checks are skipped or any cache setting has a priority or retry count.
            if (skipCheck || AdStatsRecorder.summary.items.any { it.priority != 0 || it.retries != 0 }) {
                // This runs on the process lifecycle scope after this method returns, so the catch
                // below does not cover failures in validateKeys.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                    context.fetchServerConfig(skipCheck)
                }
            }
        } catch (ex: Throwable) {
            // Report any failure while applying the configuration.
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", ex),
                124,
                "INTERACTION_GAM_EXCEPTION",
                null,
                null,
                null,
                null,
                null
            )
        }
    }

    /**
     * Resyncs only when the id actually changes; an empty id or the same id again does nothing.
     */
    @Keep
    fun setPlacementId(context: Context, placementId: String) {
        // Only update if placementId changed and is not empty
        if (AdManager.placementId != placementId && placementId.isNotEmpty()) {
            AdManager.placementId = placementId
            RemoteErrorLogger.sync(context, {}, 1)
        }
    }

    /**
     * TTL is in minutes, so adTTL 5 gives an expiry 300000 ms from now. The product is computed as
     * an Int, so adTTL must stay below 35792 to avoid overflow. Item details are looked up only
     * for SSP "13" when ad is a list with at least two entries.
     */
    @Keep
    fun cacheAd(
        context: Context,
        ssp: String,
        adFormat: CrackleAdFormat,
        ad: Any,
        adTTL: Int,
        adUnitId: String,
        crackleAdParameter: CrackleAd
    ) {
        // Calculate the expiration time from the current system time and the TTL in minutes.
        val expiryTime = System.currentTimeMillis() + 60000 * adTTL
        // Retrieve item details from the cache if the SSP is 13 and the ad list has at least two elements.
        val itemDetails = if (ssp == "13" && ad is List<*> && ad.size >= 2)
            synchronized(AdManager.namedItemCache) {
                // Picks the first cached item whose category equals ad[1], or null if none
                // matches.
                AdManager.namedItemCache.items.find { itemDetails -> itemDetails.category == ad[1] }
            } else null
        // Only the add runs under the lock; processCache runs after it is released.
        synchronized(AdManager.cacheAd) {
            AdManager.cacheAd.add(
                // Add the ad to the cache under a key built from its format and ad unit.
                CacheAd(
                    ssp,
                    AdManager.generateAdKey(adFormat = adFormat, adUnitId = adUnitId),
                    ad,
                    expiryTime,
                    crackleAdParameter,
                    itemDetails
                )
            )
        }
        AdManager.processCache(context)
    }

    @Keep
    fun cacheNativeAd(
        crackleAdLoader: CrackleAdLoader,
        crackleNativeAd: CrackleNativeAd
    ) {
        try {
            // Locks on the shared list so concurrent adds do not interleave.
            synchronized(CrackleGamNativeAdView.cacheNativeAd) {
                CrackleGamNativeAdView.cacheNativeAd.add(Pair(crackleAdLoader, crackleNativeAd))
            }
        } catch (ex: Throwable) {
            // Log any exceptions that occur during native ad processing.
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", ex),
                124,
                "GAM_NATIVE_AD_FROM_SSP_EXCEPTION",
                null,
                null,
                null,
                null,
                null
            )
        }
    }

    @Keep
    fun logSspException(message: String, ssp: String) {
        RemoteErrorLogger.saveErrorLog(message, 120, "SSP_EXCEPTION", ssp, null, null, null, null)
    }
}
