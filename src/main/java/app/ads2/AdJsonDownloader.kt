/*
 * Fetches a text for the key through BidMachineAdapter.downloader, parses it as JSON and keeps
 * only the root object's "psg" member, re-encoded as compact JSON text. That text then overwrites
 * AD_UNIT_JSON_STORE.json in the context's files directory. Parsing problems are logged and end
 * the call. The write runs while holding BidMachineAdapter.mutex, so it never overlaps other code
 * that locks that mutex.
 */
package app.ads2

import ads.mediation2.ActivityHolder
import app.download.Logger2
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import java.io.File

/**
 * Downloads the ad configuration JSON for [key] and stores its "psg" section in the app's files directory.
 */
class AdJsonDownloader(private val key: String) {
    suspend fun download() {
        val activity = BidMachineAdapter.downloader.downloadString(key)

        val adJson = try {
            activity?.let {
                val format = Json
                val jsonElement: JsonElement =
                    format.decodeFromString(
                        deserializer = JsonElement.serializer(),
                        string = it
                    )
                // A root that is not an object makes jsonObject throw, which the catch below logs.
                // A missing "psg" key returns from download with nothing written. A "psg" holding
                // JSON null is still written, as the text null.
                jsonElement.jsonObject["psg"]?.let {
                    Logger2.debug("MultiMediation:", "parsing json: value downloaded: "+it+".")
                    format.encodeToString(
                        JsonElement.serializer(),
                        it
                    )
                } ?: return
            } ?: return
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:","exception in adJsonDownloader", e)
            return
        }

        try {
            BidMachineAdapter.mutex.withLock {
                try {
                    val scope1 = ActivityHolder.scope
                    val context = ActivityHolder.getInstance().context
                    // Without a context nothing is written and nothing is logged, and the inner
                    // catch drops write failures silently.
                    if (context != null) {
                        File(context.filesDir, "AD_UNIT_JSON_STORE.json").writeText(adJson)
                    }
                } catch (e: Exception) {
                    // a failed write is ignored
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:","exception in adJsonDownloader", e)
        }
    }
}
