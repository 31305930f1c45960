/*
 * Processes the server's reply to the crash-data requests, either the delete request sent by
 * CrashDataDeleter (mode 0) or the get request sent by VelnoRioManager (any other mode). Every
 * success or failure first clears the owner's requestInFlight flag. If pendingRetry is set, it
 * then clears that flag and runs deleteCrashDataFromServer again. This way only one request is out
 * at a time, and a delete asked for while another request was busy runs once that request settles.
 * For a valid get reply, an int and a long are read from a nested object and passed to the
 * historical repository's updateCrashesData.
 */
package velnorio

import app.download.ConfigListener
import app.download.Logger2
import app.historical.HistoricalRepository
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import sdk.AdSdk
import ads.mediation2.services

/**
 * owner supplies the requestInFlight and pendingRetry flags that this callback shares with its
 * sender; mode 0 selects delete handling, and every other value selects get handling.
 */
class ConfigDownloadCallback(
    val owner: CrashDataDeleter,
    val mode: Int,
) : ConfigListener {

    override fun onSuccess(data: String) {
        val deleter = owner
        when (mode) {
            0 -> {
                Logger2.debug("Feature:", "VelnoRio: deleteCrashDataFromServer: downloaded data $data")
                // The flag must be cleared before the retry below, because
                // deleteCrashDataFromServer defers again by setting pendingRetry while
                // requestInFlight is still true.
                deleter.requestInFlight = false
                // An empty body or the literal text "null" counts as no config, so nothing is
                // parsed and only a queued retry runs.
                if (data.isEmpty() || data == "null") {
                    if (deleter.pendingRetry) {
                        deleter.pendingRetry = false
                        deleter.deleteCrashDataFromServer()
                    }
                } else {
                    // This parse is not inside a try block, so malformed JSON or a non-object body
                    // throws out of onSuccess and the retry check below is skipped.
                    val config = Json.parseToJsonElement(data).jsonObject
                    // In the delete branch the result of this check is only logged; nothing else
                    // depends on it.
                    if (config.isNotEmpty() &&
                        config[""]?.jsonPrimitive?.contentOrNull == "firebaseCrashes" &&
                        config[""]?.jsonPrimitive?.contentOrNull == "delete" &&
                        config[""]?.jsonObject != null
                    ) {
                        Logger2.debug("Feature:", "VelnoRio: deleteCrashDataFromServer: config is successfully downloaded")
                    } else {
                        Logger2.warn("Feature:", "VelnoRio: deleteCrashDataFromServer:  Downloaded config is invalid")
                    }
                    if (deleter.pendingRetry) {
                        deleter.pendingRetry = false
                        deleter.deleteCrashDataFromServer()
                    }
                }
            }
            else -> {
                Logger2.debug("Feature:", "VelnoRio: getCrashDataFromServer: downloaded data $data")
                deleter.requestInFlight = false
                if (data.isEmpty() || data == "null") {
                    if (deleter.pendingRetry) {
                        deleter.pendingRetry = false
                        deleter.deleteCrashDataFromServer()
                    }
                } else {
                    // The try block covers parsing, validation and field reads, so a bad body is
                    // logged as a warning and the pending retry below still runs.
                    try {
                        val config = Json.parseToJsonElement(data).jsonObject
                        if (config.isNotEmpty() &&
                            config[""]?.jsonPrimitive?.contentOrNull == "firebaseCrashes" &&
                            config[""]?.jsonPrimitive?.contentOrNull == "get" &&
                            config[""]?.jsonObject != null
                        ) {
                            Logger2.debug("Feature:", "VelnoRio: getCrashDataFromServer: config is successfully downloaded $config")
                            // Falling back to an empty object makes both reads below return their
                            // defaults of 0 and 0L.
                            val crashData = config[""]?.jsonObject
                                ?: JsonObject(LinkedHashMap())
                            // intOrNull and longOrNull give null for content that is not numeric,
                            // and the elvis operator turns that into 0.
                            val intValue = crashData[""]?.jsonPrimitive?.intOrNull ?: 0
                            val longValue = crashData[""]?.jsonPrimitive?.longOrNull ?: 0L
                            val client = AdSdk.instance().services.historicalClient
                            if (client.enabled) {
                                try {
                                    // If the delegate is not a HistoricalRepository or is null,
                                    // the cast or !! throws; that exception is logged here so the
                                    // retry still runs. longValue.toInt() keeps only the low 32
                                    // bits, so 4294967297L becomes 1.
                                    val history = client.delegate as HistoricalRepository?
                                    history!!.updateCrashesData(longValue.toInt(), intValue)
                                } catch (e: Exception) {
                                    Logger2.error("Feature:", "HistoricalClient: updateCrashesData", e)
                                }
                            }
                        } else {
                            Logger2.warn("Feature:", "VelnoRio: getCrashDataFromServer: Downloaded config is invalid $config")
                        }
                    } catch (e: Exception) {
                        Logger2.warn("Feature:", "VelnoRio: getCrashDataFromServer: Error in Downloaded config")
                    }
                    if (deleter.pendingRetry) {
                        deleter.pendingRetry = false
                        deleter.deleteCrashDataFromServer()
                    }
                }
            }
        }
    }

    /**
     * A failure is handled like an empty reply: the flag is cleared and a queued delete runs. Both
     * modes log the same message.
     */
    override fun onFailure(reason: String) {
        owner.requestInFlight = false
        when (mode) {
            0 -> Logger2.warn("Feature:", "VelnoRio: Config failed to download. Reason - $reason")
            else -> Logger2.warn("Feature:", "VelnoRio: Config failed to download. Reason - $reason")
        }
        if (owner.pendingRetry) {
            owner.pendingRetry = false
            owner.deleteCrashDataFromServer()
        }
    }
}
