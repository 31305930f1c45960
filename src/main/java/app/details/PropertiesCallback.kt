/*
 * Receives the stages of a get-properties task as strings and passes each one to the
 * TaskResponseParser base, logging it first when a logger is present. On success, the payload is
 * unwrapped from Data, and its inner JSON is mapped onto a PropertyDetails by reflection over the
 * primary constructor. The result is wrapped in a PropertiesResponse, which is saved to
 * preferences only for a DTID property and then handed to completeAndDispatch with the callback
 * and the chain listener. Errors go through parseErrorData with the same listener and callback.
 */
package app.details

import app.ads5.AdUtils
import app.interstitial.AppUtils
import app.logging.LogHelper

import app.handler.EventHandler
import chain.TaskChain as CommandCompleteListener
import com.welsavel.ignite.cl.aidl.IgniteServiceSdk
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.PropertiesResponse
import com.welsavel.ignite.cl.aidl.client.models.PropertyDetails
import com.welsavel.ignite.cl.aidl.client.models.PropertyType
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import entries.store.JsonKey
import java.lang.reflect.ParameterizedType
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.full.withNullability
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.jvmErasure
import org.json.JSONException
import org.json.JSONObject

/**
 * The callback and chain listener serve every stage of one task; isDefer is only passed on to the
 * base constructor.
 */
internal class PropertiesCallback(
    val logger: EventHandler?,
    val completeListener: CommandCompleteListener,
    private val callback: IResponseCallback,
    isDefer: Boolean
) : TaskResponseParser(isDefer) {
    /**
     * Progress and finish results are not parsed here: each is logged and handed to a different
     * base method, and progress uses the deferred variant.
     */
    override fun onProgress(result: String?) {
        logger?.let { LogHelper.logWithData("Get Properties started ", result, it) }
        parseTaskInfoDeferred(result, callback)
    }

    override fun onFinish(result: String?) {
        logger?.let { LogHelper.logWithData("Get Properties scheduled ", result, it) }
        parseTaskInfo(result, callback)
    }

    override fun onSuccess(result: String?) {
        logger?.let { LogHelper.logWithData("Get Properties succeeded ", result, it) }
        // A null result ends the call quietly, so nothing is dispatched and this method does not
        // complete the listener.
        result ?: return
        // The payload arrives wrapped: only its jsonData string holds the property fields, while
        // taskId and partnerMetadata are read from the wrapper further down. JSONObject throws
        // JSONException if jsonData is not a JSON object.
        val data: Data = Data.fromJson(result)
        val jsonObject = JSONObject(data.jsonData)

        // Matching is by name only, so a constructor parameter with no same-named property becomes
        // a null argument.
        val memberProperties = PropertyDetails::class.memberProperties
        // Each constructor parameter is read from the JSON key of the matching property
        val propertyDetails = PropertyDetails::class.primaryConstructor?.run {
            val parameters = parameters.map { kParameter ->
                val memberProperty =
                    memberProperties.firstOrNull { property -> property.name == kParameter.name }
                if (memberProperty != null) {
                    // The key is the value of the first JsonKey annotation on the backing field,
                    // otherwise the property name. For example, a field annotated
                    // JsonKey("property_name") is read from "property_name", while an unannotated
                    // propertyName is read from "propertyName". A property without a backing field
                    // always uses its name.
                    val nameToGet = memberProperty.javaField?.annotations
                        ?.filterIsInstance<JsonKey>()?.firstOrNull()?.value ?: memberProperty.name
                    // Types are compared as KType values, so Int and Int? select different
                    // branches. The non-null branches use JSONObject getters, which throw
                    // JSONException when the key is absent or its value cannot be converted.
                    when (memberProperty.returnType) {
                        Boolean::class.createType() -> jsonObject.getBoolean(nameToGet)
                        Int::class.createType() -> jsonObject.getInt(nameToGet)
                        String::class.createType() -> jsonObject.getString(nameToGet)
                        Double::class.createType() -> jsonObject.getDouble(nameToGet)
                        Long::class.createType() -> jsonObject.getLong(nameToGet)
                        String::class.createType().withNullability(true) -> g_2.A(
                            nameToGet, jsonObject
                        )

                        Int::class.createType().withNullability(true) -> g_2.p(nameToGet, jsonObject)
                        Double::class.createType().withNullability(true) -> g_2.o(
                            nameToGet, jsonObject
                        )

                        Long::class.createType().withNullability(true) -> g_2.w(
                            nameToGet, jsonObject
                        )

                        Boolean::class.createType().withNullability(true) -> g_2.d(
                            jsonObject, nameToGet
                        )

                        else -> if (AdUtils.isListProperty(memberProperty)) {
                            // The element class comes from the getter's generic return type; a
                            // return type that is not parameterized leaves the argument null.
                            memberProperty.javaGetter?.genericReturnType
                                ?.takeIf { it is ParameterizedType }?.let { type ->
                                    (G_2.b(type as ParameterizedType) as Class<*>).let { clazz ->
                                        when {
                                            // isAssignableFrom is true for String and for its
                                            // supertypes, so an element class such as Object or
                                            // CharSequence also takes this branch; the order of
                                            // these checks decides which reader is used.
                                            clazz.isAssignableFrom(String::class.java) -> g_2.E(
                                                nameToGet, jsonObject
                                            )
                                            clazz.isAssignableFrom(Int::class.javaObjectType) -> g_2.u(
                                                nameToGet, jsonObject
                                            )
                                            clazz.isAssignableFrom(Long::class.javaObjectType) -> g_2.y(
                                                nameToGet, jsonObject
                                            )
                                            else -> {
                                                val resultList = ArrayList<Any?>()
                                                // optJSONArray yields null for a missing or
                                                // non-array key, so the argument is then null rather
                                                // than an empty list.
                                                jsonObject.optJSONArray(nameToGet)
                                                    ?.let { jsonArray ->
                                                        val length = jsonArray.length()
                                                        var i = 0
                                                        while (i < length) {
                                                            // The loop advances only through the index that
                                                            // addJsonParam returns. getJSONObject throws if an
                                                            // element is not an object.
                                                            i = AppUtils.addJsonParam(
                                                                clazz,
                                                                jsonArray.getJSONObject(i).toString(),
                                                                resultList,
                                                                i
                                                            )
                                                        }
                                                        resultList
                                                    }
                                            }
                                        }
                                    }
                                }
                        } else if (!jsonObject.isNull(nameToGet)) {
                            // Any other type is read as a nested object. isNull is true both for a
                            // missing key and for JSON null, and both give a null argument.
                            g_2.e(
                                jsonObject.getJSONObject(nameToGet).toString(),
                                memberProperty.returnType.jvmErasure
                            )
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
            }.toTypedArray()
            // Every parameter received an entry, so the argument count matches the constructor;
            // call does not substitute default values.
            call(*parameters)
        }

        // Null here means PropertyDetails has no primary constructor; failures while reading
        // values have already thrown before this point.
        if (propertyDetails != null) {
            // The type is DTID only when propertyDetails.propertyName equals
            // PropertyType.DTID.type; any other name gives UNKNOWN.
            val propertyType = PropertyType.DTID
            data.run {
                // Inside data.run, taskId and partnerMetadata resolve against the Data wrapper,
                // and a null taskId becomes an empty string.
                val response = PropertiesResponse(
                    propertyDetails = propertyDetails,
                    type = if (propertyDetails.propertyName == propertyType.type)
                        propertyType else PropertyType.UNKNOWN,
                    taskId = taskId ?: "",
                    partnerMetaData = partnerMetadata
                )
                // Only DTID responses are written to preferences, and the write happens before the
                // response is dispatched.
                if (response.type == propertyType) {
                    IgniteServiceSdk.savePropertyToPreference(response)
                }
                completeAndDispatch(response, callback, completeListener)
            }

        } else {
            // Thrown instead of being reported through onError, so it reaches whoever called
            // onSuccess.
            throw JSONException("Unable to parse json")
        }
    }

    /**
     * Error data is not parsed here; the raw string goes to the base handler together with the
     * listener and the callback.
     */
    override fun onError(errorData: String?) {
        logger?.let { LogHelper.logWithData("Get properties error ", errorData, it) }
        parseErrorData(errorData, completeListener, callback)
    }
}
