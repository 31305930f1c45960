/*
 * Carries out one scripted request through performRequest and reports back by evaluating
 * callback('id', json) in the JsEngine. A success sends the headers, code and body. An ErrorResult
 * sends the code and error text. An IllegalArgumentException sends code -1 with a fixed message.
 * Afterwards the id's entry in the controller's map is set to null.
 */
package app.state2

import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONObject
import w0.JsonUtils

suspend fun sendRequest(requestId: String,
                        url: String,
                        method: String,
                        controller: NativeNetworkController,
                        body: String?,
                        connectionConfig: String,
                        callback: String)
{
    try
    {
        DraraTixLog.d("Network request $requestId to $url with method $method")
        val network = controller.network
        val config = JsonUtils.toRequestConfig(connectionConfig)
        // Uses readStreamTextSafe so the response body arrives as a String and the stream is
        // closed.
        val result = withContext(Dispatchers.IO) { performRequest(url, config, method, network, body, ::readStreamTextSafe) }

        when (result)
        {
            is StateHolder ->
            {
                DraraTixLog.d("Network response returned with " + result.value)

                val data = JSONObject()
                JsonUtils.putHeaders(data, result.params)
                data.put("code", result.code)
                data.put("body", result.value)

                // The id is quoted as a JS string, and the JSONObject's toString inlines as an
                // object literal, e.g. cb('7', {"code":200,...});
                controller.bridge.evaluate("$callback('$requestId', $data);")
            }
            is ErrorResult ->
            {
                val data = JSONObject()
                data.put("code", result.code)
                data.put("error", result.errorMessage)

                controller.bridge.evaluate("$callback('$requestId', $data);")
            }
        }
    }
    catch (error: IllegalArgumentException)
    {
        DraraTixLog.e("Error making request to url: ${error.message}")
        val errorData = JSONObject()
        errorData.put("code", -1)
        errorData.put("error", "Exception making network request")

        controller.bridge.evaluate("$callback('$requestId', $errorData);")
    }

    // Skipped when the coroutine is cancelled, because that exception is not caught here.
    controller.requests.put(requestId, null)
}
