/*
 * Handles the success and error results of a task-info request on top of TaskResponseParser,
 * logging each one when a logger is set. A successful result string is itself the JSON for a
 * TaskInfo. The TaskInfo is built by reflection: each primary-constructor parameter is matched to
 * a same-named property and read from the JSON key that property names. The built TaskInfo also
 * supplies the taskId and partnerMetadata of the TaskInfoResponse, which is passed to
 * completeAndDispatch with the callback and the chain listener. Errors are forwarded unchanged to
 * parseErrorData.
 */
package app.details

import app.ads5.AdUtils
import app.interstitial.AppUtils
import app.logging.LogHelper

import chain.TaskChain as CommandCompleteListener
import app.handler.EventHandler
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.TaskInfo
import com.welsavel.ignite.cl.aidl.client.models.TaskInfoResponse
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
 * isDefer is only passed on to the base constructor; the listener and callback are reused for both
 * success and error.
 */
internal class TaskInfoCallback(
    val logger: EventHandler?,
    val completeListener: CommandCompleteListener,
    private val callback: IResponseCallback,
    isDefer: Boolean
) : TaskResponseParser(isDefer) {
    override fun onSuccess(result: String?) {
        logger?.let { LogHelper.logWithData("Get task info success ", result, it) }
        // With a null result, nothing is dispatched and this method leaves the listener
        // uncompleted.
        result ?: return
        // Unlike a wrapped payload, the whole result is parsed directly, and it throws
        // JSONException if it is not a JSON object.
        val jsonObject = JSONObject(result)

        val memberProperties = TaskInfo::class.memberProperties
        // Each constructor parameter is read from the JSON key of the matching property
        val taskInfo = TaskInfo::class.primaryConstructor?.run {
            val parameters = parameters.map { kParameter ->
                val memberProperty =
                    memberProperties.firstOrNull { property -> property.name == kParameter.name }
                if (memberProperty != null) {
                    // The first JsonKey on the backing field overrides the property name as the
                    // key; for instance, an unannotated taskId is read from "taskId".
                    val nameToGet = memberProperty.javaField?.annotations
                        ?.filterIsInstance<JsonKey>()?.firstOrNull()?.value ?: memberProperty.name
                    // Non-null KTypes read with the throwing JSONObject getters, so a missing
                    // required key aborts the whole parse; nullable KTypes go to separate readers.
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
                            // A getter whose generic return type is not parameterized produces a
                            // null argument.
                            memberProperty.javaGetter?.genericReturnType
                                ?.takeIf { it is ParameterizedType }?.let { type ->
                                    (G_2.b(type as ParameterizedType) as Class<*>).let { clazz ->
                                        when {
                                            // A supertype of String, such as Object, also
                                            // satisfies this check, so it takes precedence over
                                            // the Integer and Long checks below.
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
                                                // A missing or non-array key makes the argument
                                                // null, not an empty list.
                                                jsonObject.optJSONArray(nameToGet)
                                                    ?.let { jsonArray ->
                                                        val length = jsonArray.length()
                                                        var i = 0
                                                        while (i < length) {
                                                            // The index returned by addJsonParam is the only
                                                            // thing that moves the loop forward; a non-object
                                                            // element throws from getJSONObject.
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
                            // A nested object is passed on as its JSON text with the erased class;
                            // a missing key or JSON null yields null instead.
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

            // The array holds one entry per parameter, in order, and call ignores default values.
            call(*parameters)
        }

        // taskInfo is null only when TaskInfo has no primary constructor.
        if (taskInfo != null) {
            completeAndDispatch(
                TaskInfoResponse(
                    taskInfo = taskInfo,
                    taskId = taskInfo.taskId,
                    partnerMetaData = taskInfo.partnerMetadata
                ),
                callback, completeListener
            )
        } else {
            // This propagates to the caller of onSuccess instead of going through onError.
            throw JSONException("Unable to parse json")
        }
    }

    /**
     * The raw error string is passed on unparsed to the base handler.
     */
    override fun onError(errorData: String?) {
        logger?.let { LogHelper.logWithData("Get task info failed with data: ", errorData, it) }
        parseErrorData(errorData, completeListener, callback)
    }
}
