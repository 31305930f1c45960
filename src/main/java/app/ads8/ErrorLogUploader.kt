package app.ads8

import kotlinx.serialization.builtins.ListSerializer
import org.json.JSONArray
import tech.jalvalor.core_sdk.core.TrackingConfig
import kotlinx.serialization.json.Json
import tech.jalvalor.core_sdk.network.ApiClient

suspend fun uploadErrorLogs() {
    try {
        val list = RemoteErrorLogger.errorLogList.let { synchronized(it) { it.toList() } }
        val jsonArray = ApiClient.request(
            "https://adnetwork.example/logger/v1/saveAdFailLog",
            "POST",
            mapOf(
                "Content-Type" to "application/json",
                "Accept" to "application/json",
                "Connection" to "close",
                "requestId" to "sdk_request"
            ),
            body = JSONArray(Json.encodeToString(ListSerializer(TrackingConfig.serializer()), list))
        ).data
        // Any non-null data, even an empty array, counts as delivered and clears the entries that were sent.
        if (jsonArray != null) {
            val errorLogList = RemoteErrorLogger.errorLogList
            synchronized(errorLogList) {
                list.forEach { errorLogList.remove(it) }
            }
        }
    } catch (e: Throwable) {
        // Logs stay queued when the upload fails.
    }
}
