/*
 * Loads persisted SDK state from SdkDataRepository into shared holders such as SdkState,
 * AdManager, AdCacheRegistry and AdStatsRecorder, then starts ad networks chosen from
 * AdManager.sspMap. The loads must run first because the branch logic reads AdManager.config and
 * AdStatsRecorder.data, which they set. A non-null runnable selects one path, which also schedules
 * clearing of stored in-app bids. With a null runnable, networks start only when the config lists
 * event types. A Throwable thrown at any step is recorded through RemoteErrorLogger and does not
 * reach the caller.
 */
package app.ads8

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.admon.DebugMenuRunnable
import tech.jalvalor.core_sdk.core.CrackleInitializationInfo
import tech.jalvalor.core_sdk.core.SdkDataRepository
import tech.jalvalor.core_sdk.core.isDateWithinDays
import app.remoteconfig.StackTraceFormatter.formatStackTrace

/**
 * runnable decides which path initialize takes, and on the non-null path it is handed to
 * RemoteErrorLogger.
 */
class SdkInitializer(
    private val context: Context,
    private val runnable: Runnable?
) {
    suspend fun initialize() {
        try {
            val appSettingsRepository = SdkDataRepository(context)

            val country = appSettingsRepository.getCountryCode(context)
            SdkState.countryCode = country

            val config = appSettingsRepository.getAdUnits()
            AdManager.config = config

            val info = appSettingsRepository.getServerInfo()
            AdManager.adState = info

            val userInfo = appSettingsRepository.getUserInfo()
            AdManager.userData = userInfo

            val items = appSettingsRepository.getInAppBid()
            lc.s_2.e(items)

            val freqCap = appSettingsRepository.getFreqCap()
            AdCacheRegistry.frequencyCapStore = freqCap

            val data = appSettingsRepository.getSdkData()
            AdStatsRecorder.data = data

            val serverData = appSettingsRepository.getServerData()
            AdStatsRecorder.summary = serverData

            // An item is kept only when isDateWithinDays(15, label) accepts its label, and the
            // list is replaced by a new mutable list.
            val eventBatch = AdStatsRecorder.data
            val normalized = eventBatch.items
            eventBatch.items = (normalized.filter { isDateWithinDays(15, it.label) }).toMutableList()

            if (runnable != null) {
                var endPoint = AdManager.config.endpoint
                // An empty or missing endpoint falls back to the crackle_key manifest metadata. It
                // becomes an empty string when the package manager, the metadata or the key is
                // absent.
                if (endPoint.isNullOrEmpty()) {
                    endPoint = context.packageManager?.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    )?.metaData?.getString("crackle_key") ?: ""
                }
                val newList = AdManager.sspMap.filter {
                    AdManager.config.token.contains(it.value.name)
                }
                // A network already in SdkState.initializedSsps is skipped unless its name is in
                // NetworkIdConstants.networkIds.
                val newList3 = newList.filter {
                    NetworkIdConstants.networkIds.contains(it.value.name) ||
                        !SdkState.initializedSsps.keys.contains(it.value.name)
                }

                for (ssp in newList3) {
                    // Other keys build the prefix from the key itself, so key 3 looks up s3= in
                    // the endpoint.
                    ssp.value.init(
                        context,
                        // Keys 9 and 12 use the s2 and s5 prefixes
                        AdManager.extractValue(endPoint, if (ssp.key == "9") {
                            "s2="
                        } else if (ssp.key == "12") {
                            "s5="
                        } else {
                            "s${ssp.key}="
                        }),
                        CrackleInitializationInfo(),
                        { SspInitTask(context, ssp, 1).invoke() }
                    )
                }
                // Runs when config.ttl, compared as epoch milliseconds, is already in the past, or
                // when the stored data name differs from 1.0.2.
                if (AdManager.config.ttl < System.currentTimeMillis() ||
                    AdStatsRecorder.data.name != "1.0.2"
                ) {
                    RemoteErrorLogger.launchTask(context, runnable, 1)
                }
                // Launched on the process lifecycle scope and not awaited, so initialize can
                // return before the stored bids are cleared.
                ProcessLifecycleOwner.get().lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                    removeAdsJob(context, appSettingsRepository)
                }
            } else if (AdManager.config.eventTypes.isNotEmpty()) {
                var endPoint = AdManager.config.endpoint
                if (endPoint.isNullOrEmpty()) {
                    endPoint = context.packageManager?.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    )?.metaData?.getString("crackle_key") ?: ""
                }
                val list = AdManager.sspMap.filter {
                    AdManager.config.token.contains(it.value.name)
                }
                // This filter does not consult SdkState.initializedSsps, so a listed network is
                // initialized again even if it was initialized before.
                val newList2 = list.filter {
                    AdManager.config.eventTypes.contains(it.value.name)
                }
                for (ssp in newList2) {
                    ssp.value.init(
                        context,
                        // Keys 9 and 12 use the s2 and s5 prefixes
                        AdManager.extractValue(endPoint, if (ssp.key == "9") {
                            "s2="
                        } else if (ssp.key == "12") {
                            "s5="
                        } else {
                            "s${ssp.key}="
                        }),
                        CrackleInitializationInfo(),
                        { SspInitTask(context, ssp, 0).invoke() }
                    )
                }
                if (AdManager.config.ttl < System.currentTimeMillis() ||
                    AdStatsRecorder.data.name != "1.0.2"
                ) {
                    // DebugMenuRunnable(2) is passed because this path has no runnable of its own.
                    RemoteErrorLogger.launchTask(context, DebugMenuRunnable(2), 1)
                }
            }
        } catch (e: Throwable) {
            // A failure at any step skips every later step, including network setup. The error is
            // recorded with code 124, and the remaining arguments are left null.
            RemoteErrorLogger.saveErrorLogWithDefaults(
                formatStackTrace(10, "\n", e),
                124,
                "INIT_CRACKLE_SDK_EXCEPTION",
                null,
                null,
                null,
                null,
                null
            )
        }
    }

    /** The bids were restored into the bid cache above, so the stored copy is dropped. */
    private suspend fun removeAdsJob(context: Context, repository: SdkDataRepository) {
        repository.clearInAppBid()
    }
}
