/*
 * Sends locally counted item statistics to a remote config endpoint and stores the reply. The
 * function first checks two timestamps on AdManager.adState. It then posts the nonzero counts
 * along with the package name and mode. When the reply has data, it subtracts the sent counts from
 * AdStatsRecorder and passes the body to SdkDataRepository. Any failure goes to RemoteErrorLogger
 * instead of propagating.
 */
package app.ads8

import android.content.Context
import app.remoteconfig.StackTraceFormatter
import org.json.JSONObject
import kotlinx.serialization.json.Json
import tech.jalvalor.core_sdk.core.ContentBundle
import tech.jalvalor.core_sdk.core.ItemMetrics
import tech.jalvalor.core_sdk.core.SdkDataRepository
import tech.jalvalor.core_sdk.network.ApiClient

public suspend fun Context.fetchServerConfig(isExpire: Boolean) {
    try {
        // isOldExpired needs both the caller's flag and a passed timestamp. Its value also becomes
        // the last path segment of the request URL.
        val isOldExpired = AdManager.adState.timestamp <= System.currentTimeMillis() && isExpire
        val isRetryTimeExpired =
            AdManager.adState.updatedAt <= System.currentTimeMillis()
        if (!isOldExpired && !isRetryTimeExpired) return
        val list = AdStatsRecorder.summary.items
            .filter { it.priority != 0 || it.retries != 0 }
            .map { ItemMetrics(it.name, it.priority, it.retries) }
        val dtoModel = ContentBundle(
            first = packageName.toString(),
            second = AdManager.mode,
            third = "1.0.2",
            items = list
        )

        val json = ApiClient.request(
            "https://hb.adnetwork.example/user-module/getServerConfig/$isOldExpired",
            "POST",
            mapOf(
                "Content-Type" to "application/json",
                "Accept" to "application/json",
                "Connection" to "close",
                "requestId" to "sdk_request"
            ),
            body = JSONObject(Json.encodeToString(ContentBundle.serializer(), dtoModel))
        )
        json.data?.let { responseString ->
            // Deduct the counts that were just reported from the local stats.
            val requestedByLabel = list.associateBy { it.label }
            // Subtracting the sent snapshot, rather than zeroing, keeps anything recorded while
            // the request was in flight. If the request throws or returns null data, nothing is
            // deducted, so the same counts are sent on the next call.
            AdStatsRecorder.summary.items.forEach { item ->
                requestedByLabel[item.name]?.let { requestedItem ->
                    item.priority -= requestedItem.left
                    item.retries -= requestedItem.right
                }
            }
            val dataRepo = SdkDataRepository(this)
            dataRepo.updateValues()
            // updateValues runs for any non-null response, but the body is saved only when it is
            // neither empty nor "[]".
            if (responseString != "[]" && responseString.isNotEmpty())
                dataRepo.saveInHouseApiData(responseString)
        }
    } catch (e: Throwable) {
        RemoteErrorLogger.saveErrorLog(
            StackTraceFormatter.format(10, "\n", e), 124, "IN_HOUSE_API_EXCEPTION",
            null, null, null, null, null
        )
    }
}
