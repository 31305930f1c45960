/*
 * Performs one HTTP call against a fixed bidder host and returns its status and, when possible, a
 * decrypted body as an ApiResponse. execute builds the URL from path and queryParams, sets JSON
 * and gzip headers and then any caller headers. For POST or PUT it writes the body, either
 * encrypted through CryptoUtil.encrypt or as plain UTF-8 JSON, and then reads the reply. Only a
 * 200 with a non-empty body and a decryptor gets data, through CryptoUtil.decryptToString. Any
 * exception during the call yields status 406 with "Network Error" instead of propagating.
 */
package app.lorvotro

import sdk.AdSdk
import java.io.BufferedOutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class HttpRequestTask (
    private val path: String,
    private val method: String,
    private val queryParams: Map<String, String>?,
    private val headers: Map<String, String>?,
    private val body: JSONObject?,
    private val decryptor: CryptoUtil?,
    private val encryptor: CryptoUtil?,
) {
    fun execute(): ApiResponse {
        // Set only when reading the response fails, so that the connection is released then
        var failedConnection: HttpURLConnection? = null
        val connection: HttpURLConnection
        val apiResponse: ApiResponse
        try {
            val url = AdSdk.appendQueryParams("https://api.bidder.example/$path", queryParams)

            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.connectTimeout = 5000
            connection.readTimeout = 10000
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Accept-Encoding", "gzip")
            connection.setRequestProperty("Content-Encoding", "gzip")


            // Caller headers are applied after the defaults, so a header with the same name
            // replaces Content-Type, Accept or the encoding headers.
            headers?.forEach { (k, v) -> connection.setRequestProperty(k, v) }

            if (method == "POST" || method == "PUT") {
                connection.doOutput = true

                try {
                    connection.outputStream.use { out ->
                        if (encryptor != null) {
                            val buffered = (out as? BufferedOutputStream)
                                ?: BufferedOutputStream(out, 8 * 1024)
                            buffered.use {
                                val enc = try {
                                    // Only the key is taken from encryptor. A null body is sent as
                                    // the text null, because toString is called on a nullable
                                    // JSONObject.
                                    CryptoUtil.encrypt(body.toString(), encryptor.key)
                                } catch (e: Throwable) {
                                    ByteArray(1)
                                }
                                it.write(enc)
                            }
                        } else {
                            connection.outputStream.use { output ->
                                OutputStreamWriter(output, Charsets.UTF_8).buffered().use { writer ->
                                    writer.write(body.toString())
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // A failed body write stops the request; the outer catch returns 406
                    connection.disconnect()
                    throw e
                }
                connection.outputStream.close()
            }

            connection.connect()

            try {
                // Reading responseCode sends the request if it has not gone out yet and throws on
                // I/O failure; the inner catch records the connection before rethrowing.
                val responseCode = connection.responseCode
                val responseMessage = connection.responseMessage

                apiResponse = ApiResponse(responseCode,responseMessage)
                // A 2xx reply other than 200, such as 204, has its body read but keeps data null.
                if (connection.responseCode in 200..299) {
                    val encBytes = connection.inputStream.use { it.readBytes() }
                    if (connection.responseCode == 200 && encBytes.isNotEmpty() && decryptor != null) {
                            val decrypted  = try {
                                CryptoUtil.decryptToString(encBytes, decryptor.key)
                            } catch (e: Throwable) {
                                ""
                            }
                            apiResponse.data =  decrypted
                    }
                }
            } catch (e: Throwable) {
                failedConnection = connection
                throw e
            }
        } catch (e: Throwable) {
            try {
                return ApiResponse(406,"Network Error")
            } finally {
                failedConnection?.disconnect()
            }
        }
        // Reached only on success; on the failure path, the finally block disconnects when reading
        // the response failed.
        connection.disconnect()
        return apiResponse
    }
}
