/*
 * Converts a successful get-applications task result into an AppListResponse, and routes error,
 * progress and scheduling callbacks to helpers inherited from TaskResponseParser. On success the
 * text goes through Data.fromJson, and the wrapper's jsonData becomes a JSONObject. Two local
 * reflective helpers then build ApplicationListData by calling its primary constructor with one
 * value per parameter, each read from that object. The applications and the wrapper's partner
 * metadata then go to completeAndDispatch with the callback and listener. Each callback logs
 * through the reporter first when one is supplied.
 */
package app.details

import app.ads5.AdUtils
import kotlin.reflect.jvm.jvmErasure

import chain.TaskChain as CommandCompleteListener
import app.handler.EventHandler
import app.logging.LogHelper
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.AppListResponse
import com.welsavel.ignite.cl.aidl.client.models.ApplicationListData
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import entries.store.JsonKey

import java.lang.reflect.ParameterizedType

import kotlin.reflect.KClass
import kotlin.reflect.KParameter
import kotlin.reflect.KProperty1
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.full.withNullability
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter

import org.json.JSONException
import org.json.JSONObject

/**
 * Reporter and response callback may be null. The listener is required and reaches only the
 * success and error paths, while isEnabled goes straight to the parent constructor.
 */
class ApplicationListCallback(
    val reporter: EventHandler?,
    val commandCompleteListener: CommandCompleteListener,
    val responseCallback: IResponseCallback?,
    isEnabled: Boolean
) : TaskResponseParser(isEnabled) {

    override fun onSuccess(jsonResponse: String?) {
        reporter?.let { LogHelper.logWithData("Get applications success ", jsonResponse, it) }
        
        // A null response skips parsing and dispatch, so no callback hears of this success.
        jsonResponse?.let { 
            val data = Data.fromJson(it)
            val jsonObject = JSONObject(data.jsonData)

            // Reads the constructor argument for this parameter from the JSON object, keyed by the
            // property's JsonKey annotation or, without one, by the property name.
            fun KParameter.getFieldValue(properties: Collection<KProperty1<*, *>>): Any? {
                val field = properties.firstOrNull { it.name == name } ?: return null
                val jsonKey =
                    field.javaField?.annotations?.filterIsInstance<JsonKey>()?.firstOrNull()?.value
                        ?: field.name

                val type = field.returnType

                // Types are compared by exact equality with nullability included, so a String?
                // property misses the String branch and lands on the nullable one; unmatched
                // non-list types fall through to nested-object parsing.
                return when {
                    // The org.json getters throw JSONException when the key is absent or its value
                    // cannot be coerced, so non-null primitives must be present in the payload.
                    type == Boolean::class.createType() -> jsonObject.getBoolean(jsonKey)
                    type == Int::class.createType() -> jsonObject.getInt(jsonKey)
                    type == String::class.createType() -> jsonObject.getString(jsonKey)
                    type == Double::class.createType() -> jsonObject.getDouble(jsonKey)
                    type == Long::class.createType() -> jsonObject.getLong(jsonKey)
                    type == String::class.createType().withNullability(true) -> g_2.A(jsonKey, jsonObject)
                    type == Int::class.createType().withNullability(true) -> g_2.p(jsonKey, jsonObject)
                    type == Double::class.createType().withNullability(true) -> g_2.o(jsonKey, jsonObject)
                    type == Long::class.createType().withNullability(true) -> g_2.w(jsonKey, jsonObject)
                    type == Boolean::class.createType().withNullability(true) -> g_2.d(jsonObject, jsonKey)
                    AdUtils.isListProperty(field) -> {
                       val returnType = (field.javaGetter?.genericReturnType)
                       
                       if (returnType is ParameterizedType) {
                           val elementType = G_2.b(returnType) as Class<*>
                           if (elementType.isAssignableFrom(String::class.java)) {
                               g_2.E(jsonKey, jsonObject)
                           } else if (elementType.isAssignableFrom(Int::class.javaObjectType)) {
                               g_2.u(jsonKey, jsonObject)
                           } else if (elementType.isAssignableFrom(Long::class.javaObjectType)) {
                               g_2.y(jsonKey, jsonObject)
                           } else {
                               // Elements other than String, Int or Long are JSON objects, each
                               // converted on its own from its text; three entries give a
                               // three-item list, while a missing array gives null rather than an
                               // empty list.
                               val list = ArrayList<Any?>()
                               jsonObject.optJSONArray(jsonKey)?.let { array ->
                                   for (i in 0 until array.length()) {
                                       list.add(g_2.e(array.getJSONObject(i).toString(), elementType.kotlin))
                                   }
                                   list
                               }
                           }
                       } else {
                           null
                       }
                    }
                    else -> {
                        if (!jsonObject.isNull(jsonKey)) {
                            g_2.e(jsonObject.getJSONObject(jsonKey).toString(), field.returnType.jvmErasure)
                        } else {
                            null
                        }
                    }
                }
            }

            // Arguments follow the primary constructor's parameter order and are spread into call;
            // without a primary constructor the argument array is empty and a JSONException is
            // thrown.
            fun <T : Any> KClass<T>.getObjectFromAPIResponse(): T {
                val properties = memberProperties
                val parameters: Array<Any?> =
                    primaryConstructor?.parameters?.map { it.getFieldValue(properties) }?.toTypedArray()
                        ?: emptyArray()
                return primaryConstructor?.call(*parameters) ?: throw JSONException("Unable to parse json")
            }

            val dataObject = ApplicationListData::class.getObjectFromAPIResponse()

            // Partner metadata comes from the outer Data wrapper, not from the parsed jsonData.
            val response = AppListResponse(dataObject.applications)
            response.partnerMetaData = data.partnerMetadata
            completeAndDispatch(response, responseCallback, commandCompleteListener)
        }
        
    }

    /**
     * Unlike progress and finish, the error path also passes the command-complete listener along.
     */
    override fun onError(message: String?) {
        reporter?.logMessage("Get Applications failed for with error: $message", 3)
        parseErrorData(message, commandCompleteListener, responseCallback)
    }

    /**
     * Progress uses the deferred task-info parser, onFinish the plain one.
     */
    override fun onProgress(feedback: String?) {
        reporter?.let { LogHelper.logWithData("Get applications start ", feedback, it) }
        parseTaskInfoDeferred(feedback, responseCallback)
    }

    override fun onFinish(response: String?) {
        reporter?.logMessage("Get applications scheduled", 2)
        parseTaskInfo(response, responseCallback)
    }
}
