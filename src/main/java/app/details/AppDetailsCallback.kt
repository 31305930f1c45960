/*
 * Handles the callback events of an application-details request and turns a successful JSON reply
 * into an AppDetailsResponse for the response callback and the task chain. onSuccess checks which
 * payload key sits under "data", builds the model with the reflective parseJson from Data.jsonData
 * and sends the result through completeAndDispatch. Error, finish and progress events are logged
 * when a logger is present, then handed to parser methods of TaskResponseParser together with the
 * callback.
 */
package app.details

import app.ads5.AdUtils
import app.interstitial.AppUtils
import kotlin.reflect.jvm.jvmErasure

import chain.TaskChain as CommandCompleteListener
import app.handler.EventHandler
import app.logging.LogHelper
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.AppDetailsResponse
import com.welsavel.ignite.cl.aidl.client.models.ApplicationMetaData
import com.welsavel.ignite.cl.aidl.client.models.ApplicationSummaryData
import com.welsavel.ignite.cl.aidl.client.models.Response
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import entries.store.JsonKey
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.full.withNullability
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import org.json.JSONException
import org.json.JSONObject

class AppDetailsCallback (@JvmField val logger: EventHandler?, @JvmField val commandCompleteListener: CommandCompleteListener, @JvmField val responseCallback: IResponseCallback?, verbose: Boolean) : TaskResponseParser(verbose) {
    
    override fun onSuccess(printable: String?) {
        logger?.let { LogHelper.logWithData("Get application details success ", printable, it) }
        // A null payload stops after logging, so neither responseCallback nor the task chain is
        // told about this success.
        if (printable == null) return
        
        // org.json throws JSONException here when the reply has no "data" object, so such a reply
        // ends onSuccess before anything is dispatched.
        val payload = JSONObject(printable).getJSONObject("data")
        val hasSummary = payload.has("applicationSummary")
        val hasMetadata = payload.has("applicationMetadata")
        val data = Data.fromJson(printable)
        val response: Response
        // The summary takes precedence: if "data" holds both keys, only the summary is parsed and
        // the metadata slot stays null.
        if (hasSummary) {
            val summaryData = parseJson<ApplicationSummaryData>(data.jsonData)
            // Only the summary field of the parsed wrapper goes into the response, while the
            // metadata branch passes the whole parsed object.
            response = AppDetailsResponse(null, summaryData.applicationSummary, null)
            response.partnerMetaData = data.partnerMetadata
            completeAndDispatch(response, responseCallback, commandCompleteListener)
            return
        }
        if (hasMetadata) {
            val metaData = parseJson<ApplicationMetaData>(data.jsonData)
            response = AppDetailsResponse(null, null, metaData)
            response.partnerMetaData = data.partnerMetadata
            completeAndDispatch(response, responseCallback, commandCompleteListener)
            return
        }
        // With neither key present, a response with all three fields null is still dispatched and
        // carries only the partner metadata.
        response = AppDetailsResponse(null, null, null)
        response.partnerMetaData = data.partnerMetadata
        completeAndDispatch(response, responseCallback, commandCompleteListener)
    }
    
    override fun onError(printable: String?) {
        logger?.let { LogHelper.logWithData("Get application details failed with data: ", printable, it) }
        // The error goes to the parser even when logger is null; only the logging depends on it.
        parseErrorData(printable, commandCompleteListener, responseCallback)
    }
    
    override fun onFinish(commandId: String?) {
        logger?.logMessage("Get applications details scheduled", 2)
        // The command id goes to the parser unchanged, so a null id is left for parseTaskInfo to
        // handle.
        parseTaskInfo(commandId, responseCallback)
    }
    
    override fun onProgress(url: String?) {
        logger?.let { LogHelper.logWithData("Get application details start ", url, it) }
        parseTaskInfoDeferred(url, responseCallback)
    }

    /**
     * Builds [T] through its primary constructor, reading each parameter from the JSON field
     * named by the property's [JsonKey] annotation, or by the property name when there is none.
     */
    private inline fun <reified T : Any> parseJson(json: String): T {
        val jsonObject = JSONObject(json)
        val memberProperties = T::class.memberProperties
        // Arguments follow constructor parameter order; a parameter with no property of the same
        // name gets null. The result is null only when T has no primary constructor.
        val arguments: Array<Any?>? = T::class.primaryConstructor?.parameters?.map { parameter ->
            val property = memberProperties.firstOrNull { it.name == parameter.name }
            if (property != null) {
                // The key comes from a JsonKey annotation on the backing field. A property without
                // an annotation or without a backing field uses its own name, so a property
                // appName is read from "appName".
                val key = property.javaField?.annotations?.filterIsInstance<JsonKey>()?.firstOrNull()?.value
                    ?: property.name
                val returnType = property.returnType
                when {
                    // Exact type equality is used, so nullable types never match these non-null
                    // branches. The org.json getters throw JSONException for a missing key, so a
                    // required field that is absent makes the whole parse fail.
                    returnType == Boolean::class.createType() -> jsonObject.getBoolean(key)
                    returnType == Int::class.createType() -> jsonObject.getInt(key)
                    returnType == String::class.createType() -> jsonObject.getString(key)
                    returnType == Double::class.createType() -> jsonObject.getDouble(key)
                    returnType == Long::class.createType() -> jsonObject.getLong(key)
                    returnType == String::class.createType().withNullability(true) -> g_2.A(key, jsonObject)
                    returnType == Int::class.createType().withNullability(true) -> g_2.p(key, jsonObject)
                    returnType == Double::class.createType().withNullability(true) -> g_2.o(key, jsonObject)
                    returnType == Long::class.createType().withNullability(true) -> g_2.w(key, jsonObject)
                    returnType == Boolean::class.createType().withNullability(true) -> g_2.d(jsonObject, key)
                    // For lists, the element class comes from the getter's generic return type;
                    // String, Int and Long elements use dedicated readers.
                    AdUtils.isListProperty(property) -> {
                        val genericReturnType: Type? = property.javaGetter?.genericReturnType
                        if (genericReturnType is ParameterizedType) {
                            val elementClass = G_2.b(genericReturnType) as Class<*>
                            when {
                                elementClass.isAssignableFrom(String::class.java) -> g_2.E(key, jsonObject)
                                elementClass.isAssignableFrom(Int::class.javaObjectType) -> g_2.u(key, jsonObject)
                                elementClass.isAssignableFrom(Long::class.javaObjectType) -> g_2.y(key, jsonObject)
                                else -> {
                                    // For any other element type, every array entry must be a JSON
                                    // object, because getJSONObject throws otherwise.
                                    val list = ArrayList<Any?>()
                                    val array = jsonObject.optJSONArray(key)
                                    if (array != null) {
                                        val length = array.length()
                                        var i = 0
                                        // Each call adds the parsed element to the list and returns the next index.
                                        while (i < length) {
                                            i = AppUtils.addJsonParam(
                                                elementClass,
                                                array.getJSONObject(i).toString(),
                                                list,
                                                i
                                            )
                                        }
                                        list
                                    } else {
                                        // A missing or non-array value gives a null list argument
                                        // rather than an empty list.
                                        null
                                    }
                                }
                            }
                        } else {
                            // A getter without a parameterized return type gives null, because the
                            // element class can't be found.
                            null
                        }
                    }
                    // For any other type, the value is parsed as a nested object into the
                    // property's erased class. isNull is true for both a missing key and JSON
                    // null, which fall through to null.
                    !jsonObject.isNull(key) ->
                        g_2.e(jsonObject.getJSONObject(key).toString(), property.returnType.jvmErasure)
                    else -> null
                }
            } else {
                null
            }
        }?.toTypedArray()
        val constructor = T::class.primaryConstructor
        if (constructor != null) {
            // The spread array is passed positionally, so its order must match the constructor's
            // parameters, which the mapping above keeps.
            val result = constructor.call(*(arguments ?: emptyArray()))
            if (result != null) {
                return result
            }
        }
        // This is reached when T has no primary constructor or the call returns null.
        throw JSONException("Unable to parse json")
    }
}
