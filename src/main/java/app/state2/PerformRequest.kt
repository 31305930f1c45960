/*
 * Runs one blocking HttpURLConnection exchange and turns it into an HttpResult. It applies the
 * options, sets default headers and then the caller's headers, writes a UTF-8 body for POST, PUT
 * and PATCH, and hands the response stream to responseReader. Success gives a StateHolder with the
 * reader's output, the status and the headers. Any Exception gives an ErrorResult with the status
 * seen so far, or 0 if none was read.
 */
package app.state2

import android.webkit.WebSettings
import kotlin.text.Charsets
import app.sdk.util.AndroidEnvironment
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref

suspend fun performRequest(url: String,
                           config: HttpConnectionOptions,
                           method: String,
                           context: AndroidEnvironment,
                           body: String?,
                           responseReader: suspend (InputStream) -> Any?): HttpResult
{
    // Declared outside the try so the catch can report the status code that the try recorded.
    val code = Ref.IntRef()

    return try
    {
        // A malformed URL throws here and is reported by the outer catch with code 0.
        val urlObj = URL(url)
        val connection = urlObj.openConnection() as HttpURLConnection
        // The inner finally disconnects on both success and failure before the outer catch maps
        // the error.
        try
        {
            connection.instanceFollowRedirects = config.followRedirects
            connection.readTimeout = config.readTimeout
            connection.connectTimeout = config.connectTimeout
            connection.requestMethod = method

            if (method == "PATCH")
            {
                // Send PATCH as a POST with a method override header.
                connection.requestMethod = "POST"
                connection.setRequestProperty("X-HTTP-Method-Override", "PATCH")
            }

            connection.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(context.context))
            connection.setRequestProperty("Accept", "*/*")
            connection.setRequestProperty("Accept-Language", "en-us")

            // Applied after the defaults, so a caller header with the same name, such as Accept,
            // replaces the default value.
            for ((key, value) in config.additionalHeaders)
            {
                connection.setRequestProperty(key, value)
            }

            if (method == "POST" || method == "PUT" || method == "PATCH")
            {
                // A null body sends the request without any output stream.
                if (body != null)
                {
                    val bytes = body.toByteArray(Charsets.UTF_8)

                    // Uses the byte count, not the character count: "é" is 1 char but 2 UTF-8
                    // bytes, so the declared length is 2.
                    connection.setFixedLengthStreamingMode(bytes.size)
                    connection.doOutput = true

                    val wr = OutputStreamWriter(connection.outputStream, Charsets.UTF_8)
                    // Closing the writer closes the connection's output stream, which completes
                    // the body before the response is read.
                    wr.use {s -> s.write(body) }
                }
            }

            connection.contentLengthLong
            val responseCode = connection.responseCode
            // Recorded before inputStream is read, because HttpURLConnection throws on error
            // statuses such as 404; the ErrorResult then still carries 404.
            code.element = responseCode
            val inputStream = connection.inputStream
            val result = responseReader.invoke(inputStream)
            val headerFields = connection.headerFields

            StateHolder(result, responseCode, headerFields)
        }
        finally
        {
            connection.disconnect()
        }
    }
    catch (error: Exception)
    {
        // toString includes the exception class name as well as its message.
        ErrorResult(error.toString(), code.element)
    }
}
