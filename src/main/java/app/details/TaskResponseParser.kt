/*
 * Turns JSON text received by a response callback into Error and TaskInfo objects by reflecting
 * over each class's primary constructor, then routes the result onward. For each constructor
 * parameter, the matching property's key and declared type decide which JSONObject reader supplies
 * the argument, with nested objects and lists handed to helper utilities. Errors go through
 * handleError, which picks between an ErrorCallbackTask and completing the task chain with status
 * 2. Task info is wrapped in a StatusCallbackTask and posted through AppUtils.runOnMainThread. A
 * null input string makes each parse method return without calling anything.
 */
package app.details

import kotlin.reflect.jvm.jvmErasure

import app.ads5.AdUtils
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.Response
import com.welsavel.ignite.cl.aidl.client.models.TaskInfo
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import chain.TaskChain as CommandCompleteListener
import app.functions.NoArgFunction
import app.interstitial.AppUtils
import json.JsonUtils
import org.json.JSONException
import org.json.JSONObject
import ignite.service.BaseResponseCallback
import entries.store.JsonKey
import ui.consent.bridge.DispatchLambda
import java.lang.reflect.ParameterizedType
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.full.withNullability
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter

/**
 * retryable is fixed at construction and, besides the error code, is the only value handleError
 * checks.
 */
abstract class TaskResponseParser(@JvmField val retryable: Boolean) : BaseResponseCallback() {
    /**
     * These four lifecycle overrides have empty bodies, so start, progress, success and finish
     * messages are dropped by this class.
     */
    override fun onStart(message: String?) {
    }

    override fun onProgress(message: String?) {
    }

    override fun onSuccess(message: String?) {
    }

    override fun onFinish(message: String?) {
    }

    // Error code 14 takes the retry path when retrying is enabled
    fun handleError(
        error: Error,
        onDefault: () -> Any?,
        onRetry: () -> Any?
    ) {
        // For example, retryable true with code 14 calls onRetry, while retryable false with code
        // 14, or any other code, calls onDefault. Exactly one of the two lambdas runs, and its
        // result is discarded.
        if (retryable && error.code == 14) {
            onRetry.invoke()
        } else {
            onDefault.invoke()
        }
    }

    /**
     * Unwraps a Data envelope, builds an Error from its inner JSON, stamps it with the envelope's
     * task id, then lets handleError choose between notifying callback and advancing
     * commandCompleteListener. org.json read failures such as malformed text or a missing required
     * key propagate as JSONException to the caller, and no callback is made in that case.
     */
    fun parseErrorData(
        json: String?,
        commandCompleteListener: CommandCompleteListener,
        callback: IResponseCallback?
    ) {
        json?.let {
            // The payload sits as a JSON string inside Data, so it is parsed a second time here;
            // the task id is taken from the envelope, not from this inner object.
            val data = Data.fromJson(it)
            val jsonData = JSONObject(data.jsonData)
            // Properties are matched to constructor parameters by name alone, and a parameter with
            // no property of that name gets a null argument; map keeps parameter order, so the
            // array lines up with the constructor.
            val properties = Error::class.memberProperties
            val constructor = Error::class.primaryConstructor
            // Each constructor parameter is read from the JSON under its property's key
            val args = constructor?.parameters?.map { param ->
                val prop = properties.find { it.name == param.name }
                // The JSON key is the value of a JsonKey annotation on the property's backing
                // field when one is present, otherwise the Kotlin property name.
                prop?.let { property ->
                    val key = property.javaField?.annotations?.toList()
                        ?.filterIsInstance<JsonKey>()
                        ?.firstOrNull()?.value ?: property.name
                    // The choice is made by KType equality, so a nullable type matches only the
                    // withNullability(true) entries and a non-null type only the plain ones.
                    // Anything else, such as a List or a nested object, falls to the else branch.
                    when (property.returnType) {
                        // The non-null readers use JSONObject getters, which throw JSONException
                        // when the key is absent or its value cannot be coerced, so one missing
                        // required field aborts the whole parse.
                        Boolean::class.createType() -> jsonData.getBoolean(key)
                        Int::class.createType() -> jsonData.getInt(key)
                        String::class.createType() -> jsonData.getString(key)
                        Double::class.createType() -> jsonData.getDouble(key)
                        Long::class.createType() -> jsonData.getLong(key)
                        // Nullable fields are read through g_2 helpers instead of the throwing
                        // getters; the Boolean variant takes the object before the key, unlike the
                        // other four.
                        String::class.createType().withNullability(true) -> g_2.A(key, jsonData)
                        Int::class.createType().withNullability(true) -> g_2.p(key, jsonData)
                        Double::class.createType().withNullability(true) -> g_2.o(key, jsonData)
                        Long::class.createType().withNullability(true) -> g_2.w(key, jsonData)
                        Boolean::class.createType().withNullability(true) -> g_2.d(jsonData, key)
                        else -> if (AdUtils.isListProperty(property)) {
                            // The element class is read from the Java getter's generic signature,
                            // and a missing getter or a non-parameterized type yields a null
                            // argument.
                            val genericReturnType = property.javaGetter?.genericReturnType
                            if (genericReturnType is ParameterizedType) {
                                // The result of G_2.b is cast to Class, so anything else there
                                // makes the cast throw.
                                val type = G_2.b(genericReturnType) as Class<*>
                                when {
                                    // isAssignableFrom is true for the named class or any
                                    // supertype of it, so these checks run in order and a broad
                                    // element type such as Any takes the String reader first.
                                    type.isAssignableFrom(String::class.java) -> g_2.E(key, jsonData)
                                    type.isAssignableFrom(Int::class.javaObjectType) -> g_2.u(key, jsonData)
                                    type.isAssignableFrom(Long::class.javaObjectType) -> g_2.y(key, jsonData)
                                    else -> {
                                        // Any other element class is read as one JSON object per
                                        // entry. A missing key, or a value that is not an array,
                                        // gives null for the whole property, while an empty array
                                        // gives an empty list.
                                        val list = ArrayList<Any?>()
                                        jsonData.optJSONArray(key)?.let { array ->
                                            val length = array.length()
                                            var i = 0
                                            // the helper returns the next index to read
                                            while (i < length) {
                                                // getJSONObject throws if an entry is not a JSON
                                                // object, so arrays holding primitive entries cannot
                                                // be read on this path.
                                                i = AppUtils.addJsonParam(
                                                    type,
                                                    array.getJSONObject(i).toString(),
                                                    list,
                                                    i
                                                )
                                            }
                                            list
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        } else {
                            // isNull is true both for an absent key and for an explicit JSON null,
                            // so either case gives a null argument instead of an exception.
                            if (!jsonData.isNull(key)) {
                                // The nested object is turned back into text and handed, together
                                // with the property, to JsonUtils.getPropertyValue, whose result
                                // becomes the argument.
                                JsonUtils.getPropertyValue(property, jsonData.getJSONObject(key).toString())
                            } else {
                                null
                            }
                        }
                    }
                }
            }?.toTypedArray()

            // If Error has no primary constructor, args is null and this lookup is null too, so a
            // JSONException is thrown instead of building an object.
            val errorObject = Error::class.primaryConstructor?.call(*args ?: arrayOf())
                ?: throw JSONException("Unable to parse json")
            // taskId is assigned after construction because it comes from the outer Data envelope,
            // not from the inner fields fed to the constructor.
            errorObject.taskId = data.taskId
            // ErrorCallbackTask is the default path. Completing the step with status 2 (go on to
            // the next step) runs only when retryable is set and the code is 14.
            handleError(
                errorObject,
                ErrorCallbackTask(callback, errorObject, 1),
                { commandCompleteListener.onComplete(2) }
            )
        }
    }

    companion object {
        /**
         * Builds a TaskInfo straight from the given JSON text, with no Data envelope, using the
         * same type-driven field reading as parseErrorData, then posts a StatusCallbackTask
         * carrying 0. It differs from parseTaskInfoDeferred only in that final argument.
         */
        @JvmStatic
        fun parseTaskInfo(json: String?, callback: IResponseCallback?) {
            // A null json produces no TaskInfo and no callback, and malformed text throws
            // JSONException from the JSONObject constructor.
            json?.let {
                val data = JSONObject(it)
                val properties = TaskInfo::class.memberProperties
                val constructor = TaskInfo::class.primaryConstructor
                val args = constructor?.parameters?.map { param ->
                    val prop = properties.find { it.name == param.name }
                    prop?.let { property ->
                        val key = property.javaField?.annotations?.toList()
                            ?.filterIsInstance<JsonKey>()
                            ?.firstOrNull()?.value ?: property.name
                        // This uses the same dispatch as parseErrorData: exact KType matches for
                        // scalar and nullable scalar fields, getter generics for lists, and
                        // JsonUtils for nested objects.
                        when (property.returnType) {
                            Boolean::class.createType() -> data.getBoolean(key)
                            Int::class.createType() -> data.getInt(key)
                            String::class.createType() -> data.getString(key)
                            Double::class.createType() -> data.getDouble(key)
                            Long::class.createType() -> data.getLong(key)
                            String::class.createType().withNullability(true) -> g_2.A(key, data)
                            Int::class.createType().withNullability(true) -> g_2.p(key, data)
                            Double::class.createType().withNullability(true) -> g_2.o(key, data)
                            Long::class.createType().withNullability(true) -> g_2.w(key, data)
                            Boolean::class.createType().withNullability(true) -> g_2.d(data, key)
                            else -> if (AdUtils.isListProperty(property)) {
                                val genericReturnType = property.javaGetter?.genericReturnType
                                if (genericReturnType is ParameterizedType) {
                                    val type = G_2.b(genericReturnType) as Class<*>
                                    when {
                                        type.isAssignableFrom(String::class.java) -> g_2.E(key, data)
                                        type.isAssignableFrom(Int::class.javaObjectType) -> g_2.u(key, data)
                                        type.isAssignableFrom(Long::class.javaObjectType) -> g_2.y(key, data)
                                        else -> {
                                            val list = ArrayList<Any?>()
                                            data.optJSONArray(key)?.let { array ->
                                                val length = array.length()
                                                var i = 0
                                                // the helper returns the next index to read
                                                while (i < length) {
                                                    i = AppUtils.addJsonParam(
                                                        type,
                                                        array.getJSONObject(i).toString(),
                                                        list,
                                                        i
                                                    )
                                                }
                                                list
                                            }
                                        }
                                    }
                                } else {
                                    null
                                }
                            } else {
                                if (!data.isNull(key)) {
                                    JsonUtils.getPropertyValue(property, data.getJSONObject(key).toString())
                                } else {
                                    null
                                }
                            }
                        }
                    }
                }?.toTypedArray()

                // Construction and every read happen before runOnMainThread, so within this method
                // callback is only handed a fully built TaskInfo.
                val taskInfo = TaskInfo::class.primaryConstructor?.call(*args ?: arrayOf())
                    ?: throw JSONException("Unable to parse json")

                // Parsing runs on the calling thread, and only delivery of the result is passed to
                // AppUtils.runOnMainThread.
                AppUtils.runOnMainThread(
                    StatusCallbackTask(
                        callback,
                        taskInfo,
                        0
                    )
                )
            }
        }

        /**
         * Performs the same parse as parseTaskInfo, but creates the StatusCallbackTask with 1
         * instead of 0; what that value selects is decided inside StatusCallbackTask.
         */
        @JvmStatic
        fun parseTaskInfoDeferred(
            json: String?,
            callback: IResponseCallback?
        ) {
            json?.let {
                val data = JSONObject(it)
                val properties = TaskInfo::class.memberProperties
                val constructor = TaskInfo::class.primaryConstructor
                val args = constructor?.parameters?.map { param ->
                    val prop = properties.find { it.name == param.name }
                    prop?.let { property ->
                        val key = property.javaField?.annotations?.toList()
                            ?.filterIsInstance<JsonKey>()
                            ?.firstOrNull()?.value ?: property.name
                        when (property.returnType) {
                            Boolean::class.createType() -> data.getBoolean(key)
                            Int::class.createType() -> data.getInt(key)
                            String::class.createType() -> data.getString(key)
                            Double::class.createType() -> data.getDouble(key)
                            Long::class.createType() -> data.getLong(key)
                            String::class.createType().withNullability(true) -> g_2.A(key, data)
                            Int::class.createType().withNullability(true) -> g_2.p(key, data)
                            Double::class.createType().withNullability(true) -> g_2.o(key, data)
                            Long::class.createType().withNullability(true) -> g_2.w(key, data)
                            Boolean::class.createType().withNullability(true) -> g_2.d(data, key)
                            else -> if (AdUtils.isListProperty(property)) {
                                val genericReturnType = property.javaGetter?.genericReturnType
                                if (genericReturnType is ParameterizedType) {
                                    val type = G_2.b(genericReturnType) as Class<*>
                                    when {
                                        type.isAssignableFrom(String::class.java) -> g_2.E(key, data)
                                        type.isAssignableFrom(Int::class.javaObjectType) -> g_2.u(key, data)
                                        type.isAssignableFrom(Long::class.javaObjectType) -> g_2.y(key, data)
                                        else -> {
                                            val list = ArrayList<Any?>()
                                            data.optJSONArray(key)?.let { array ->
                                                val length = array.length()
                                                var i = 0
                                                // the helper returns the next index to read
                                                while (i < length) {
                                                    i = AppUtils.addJsonParam(
                                                        type,
                                                        array.getJSONObject(i).toString(),
                                                        list,
                                                        i
                                                    )
                                                }
                                                list
                                            }
                                        }
                                    }
                                } else {
                                    null
                                }
                            } else {
                                if (!data.isNull(key)) {
                                    JsonUtils.getPropertyValue(property, data.getJSONObject(key).toString())
                                } else {
                                    null
                                }
                            }
                        }
                    }
                }?.toTypedArray()

                // As in parseTaskInfo, a missing primary constructor ends in a JSONException
                // before anything is posted.
                val taskInfo = TaskInfo::class.primaryConstructor?.call(*args ?: arrayOf())
                    ?: throw JSONException("Unable to parse json")

                AppUtils.runOnMainThread(
                    StatusCallbackTask(
                        callback,
                        taskInfo,
                        1
                    )
                )
            }
        }

        /**
         * Marks the current chain step complete with status 1, then forwards response to callback
         * through a DispatchLambda handed to runOnMainThread. response and callback may be null
         * and are passed along unchanged.
         */
        @JvmStatic
        fun completeAndDispatch(
            response: Response?,
            callback: IResponseCallback?,
            commandCompleteListener: CommandCompleteListener
        ) {
            // The listener is notified before the dispatch is even scheduled, so the chain
            // advances whatever the callback later does.
            commandCompleteListener.onComplete(1)
            AppUtils.runOnMainThread(DispatchLambda(1, callback, response))
        }
    }
}
