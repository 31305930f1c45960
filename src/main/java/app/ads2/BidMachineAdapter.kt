package app.ads2

import ads.mediation2.ActivityHolder
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The ad unit mappings that AdJsonDownloader stores: their download, the lock around the stored
 * file, and the lookup of one server's entries.
 */
class BidMachineAdapter {

    /** The body of [url], or null when the server answers other than 2xx. */
    suspend fun downloadString(url: String): String? {
        val httpClient = HttpClient(OkHttp)
        try {
            val response = httpClient.get(url)
            return if (response.status.value in 200..299) response.bodyAsText(Charsets.UTF_8) else null
        } finally {
            httpClient.close()
        }
    }

    /**
     * The stored ad unit entries of [serverId], keyed by tag; null when nothing is stored for it.
     * The store maps server ids to tags to {"floors": {floor: ad unit id}, "adUnitId": id}.
     */
    suspend fun fetchMappings(serverId: String): MutableMap<String, AdUnitDayDataCompanion>? =
        mutex.withLock {
            val context = ActivityHolder.getInstance().activity ?: return null
            val file = File(context.filesDir, "AD_UNIT_JSON_STORE.json")
            if (!file.exists()) return null
            // A store in another shape counts as nothing stored, so the built-in entries apply.
            val servers = try {
                Json.decodeFromString(
                    MapSerializer(String.serializer(), MapSerializer(String.serializer(), AdUnitDayDataCompanion.serializer())),
                    file.readText()
                )
            } catch (e: IllegalArgumentException) {
                return null
            }
            servers[serverId]?.toMutableMap()
        }

    companion object {
        /** Guards AD_UNIT_JSON_STORE.json between the download that writes it and the reads. */
        @JvmField
        val mutex = Mutex()

        @JvmField
        val downloader = BidMachineAdapter()
    }
}
