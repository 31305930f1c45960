package app.ads8

import android.content.Context
import app.remoteconfig.StackTraceFormatter
import kotlinx.coroutines.delay
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.SdkDataRepository
import tech.jalvalor.core_sdk.network.ApiClient
import tech.jalvalor.core_sdk.network.DataState

// Loads the ad unit map for this app; without data or on error it retries after a delay
// unless settings are already present.
suspend fun Context.fetchAdUnitMap(attempt: Int, fetchMap: Runnable) {
    try {
        val countryCode = SdkState.countryCode
        val headers = mapOf(
            "Content-Type" to "application/json"
            , "Accept" to "application/json"
            , "Connection" to "close"
            , "requestId" to "sdk_request"
        )
        val body = mapOf(
            "appId" to packageName.toString()
            , "country" to countryCode
            , "version" to "1.0.2"
        )
        val result: DataState<String> = ApiClient.request("https://hb.crackle.co.in/user-module/v4/getAppIdAdUnitsMap", "GET", headers, body)
        val data = result.data
        if (data != null) {
            // Taken before SdkDataRepository(this).saveApiData(data) runs, so the filter below compares against the ids
            // from before the update.
            val knownIds = AdManager.config.eventTypes
            SdkDataRepository(this).saveApiData(data)
            // Only ids that were not known before the update are passed on.
            val newIds = AdManager.config.eventTypes.filter { !knownIds.contains(it) }
            CrackleSdk.c()
            CrackleSdk.b(this, newIds)
            return
        }
        // A nonzero settings.c stops retrying. Otherwise the call waits retryDelay(attempt) and
        // requests again with attempt + 1.
        if (AdManager.config.delay != 0L) return
        delay(AdManager.backoffDelay(attempt))
        RemoteErrorLogger.launchTask(this, fetchMap, attempt + 1)
    } catch (th: Throwable) {
        // Failures are logged and then follow the same retry rule as a response without data.
        RemoteErrorLogger.logError(StackTraceFormatter.format(10, "\n", th), "GET_API_EXCEPTION")
        if (AdManager.config.delay != 0L) return
        delay(AdManager.backoffDelay(attempt))
        RemoteErrorLogger.launchTask(this, fetchMap, attempt + 1)
    }
}
