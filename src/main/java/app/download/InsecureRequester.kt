/*
 * Posts a JSON payload built from a client id, an action and a map of string parameters to a URL
 * as a single form field, and reports the response body or a failure message through a
 * ResultCallback. Optional extra parameters arrive as a JSON object string and are merged into the
 * caller's map before the payload is built. A new OkHttp-backed client is created for each call
 * and closed in finally, whatever the outcome.
 */
package app.download

import io.ktor.client.engine.okhttp.OkHttp
import app.download.Logger2 as Logger
import callback.ResultCallback
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Parameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal object InsecureRequester {

    val instance: InsecureRequester get() = this

    suspend fun requestInsecure(
        url: String,
        clientId: String,
        action: String,
        hashParams: LinkedHashMap<String, String>,
        userHashParamsJson: String,
        callback: ResultCallback
    ) {
        val httpClient = HttpClient(OkHttp)
        try {
            // Add user hash params if available
            if (userHashParamsJson.isNotEmpty()) {
                try {
                    val userParams = Json.decodeFromString(
                        JsonObject.serializer(),
                        userHashParamsJson
                    )
                    for ((key, value) in userParams) {
                        // Keys already in hashParams win, and the merge changes the caller's map:
                        // with hashParams {id=1} and JSON {"id":"9","lang":"en"} the map becomes
                        // {id=1, lang=en}.
                        if (!hashParams.containsKey(key)) {
                            // toString gives a string element with its quotes, which trim removes;
                            // a number keeps its digits and a nested object keeps its JSON text.
                            hashParams[key] = value.toString().trim('"')
                        }
                    }
                } catch (e: Exception) {
                    // Invalid JSON is only logged; the request still goes out with the original
                    // parameters.
                    Logger.warn("Util:", "DownloadManager: Failed to parse userHashParams: ${e.message}")
                }
            }

            // Build JSON payload
            val payload = buildJsonObject {
                put("c", clientId)
                put("a", action)
                // The form field data then holds, for example,
                // {"c":"<clientId>","a":"<action>","d":{"id":"1","lang":"en"}}.
                put("d", JsonObject(hashParams.mapValues { (_, v) ->
                    JsonPrimitive(v)
                }))
            }

            // Send request
            val response = httpClient.submitForm(
                url,
                Parameters.build {
                    append("data", payload.toString())
                }
            )

            // Any status outside 2xx, including redirects left unfollowed, is passed to onFailure
            // as a message such as HTTP 404.
            if (response.status.value in 200..299) {
                val body = response.bodyAsText(Charsets.UTF_8)
                Logger.debug("Util:", "DownloadManager: Insecure request successful for $url")
                callback.onSuccess(body)
            } else {
                Logger.warn("Util:", "DownloadManager: Insecure request failed with status ${response.status.value}")
                callback.onFailure("HTTP ${response.status.value}")
            }

        } catch (e: Exception) {
            Logger.errorWithException("Util:", "DownloadManager: Insecure request failed", e)
            // The message may be null when the exception carries none.
            callback.onFailure(e.message)
        } finally {
            httpClient.close()
        }
    }
}
