/*
 * Turns the JSON strings sent to an installation task's lifecycle callbacks into model objects and
 * routes each outcome onward. Start, success and error payloads are unwrapped with Data.fromJson,
 * and their inner JSON goes to a reflective mapper. The mapper calls a class's primary constructor
 * with values read by property name, or by a JsonKey annotation's value, choosing a reader from
 * each property's declared type. Success ends in completeAndDispatch, error in handleError, while
 * progress and finish hand their raw data to the parent's parsing methods.
 */
package app.details

import app.ads5.AdUtils
import app.interstitial.AppUtils
import app.logging.LogHelper
import kotlin.reflect.jvm.jvmErasure

import chain.TaskChain as CommandCompleteListener
import app.handler.EventHandler
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.Application
import com.welsavel.ignite.cl.aidl.client.models.InstallationProgressData
import com.welsavel.ignite.cl.aidl.client.models.InstallationResponse
import com.welsavel.ignite.cl.aidl.internal.models.AIDLInstallationError
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import entries.store.JsonKey
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass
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
 * isHiddenMode is only passed to the parent and is not kept here.
 */
class InstallResponseHandler(
    private val logger: EventHandler?,
    val completeListener: CommandCompleteListener,
    val responseCallback: IResponseCallback?,
    isHiddenMode: Boolean
) : TaskResponseParser(isHiddenMode) {

    //region callbacks
    override fun onStart(data: String?) {
        logger?.let { LogHelper.logWithData("data=", data, it) }
        // Null data stops after logging, so no task is posted.
        if (data == null) return
        val pData = Data.fromJson(data)
        val innerData = JSONObject(pData.jsonData)
        val event = createFromJson(InstallationProgressData::class, innerData)
        // The envelope and the parsed progress event go to a task run on the main thread, not on
        // the callback's thread.
        AppUtils.runOnMainThread(IgniteServiceActionTask(this, pData, event, 0))
    }

    override fun onProgress(data: String?) {
        logger?.let { LogHelper.logWithData("Installation started for ", data, it) }
        parseTaskInfoDeferred(data, responseCallback)
    }

    override fun onSuccess(data: String?) {
        logger?.let { LogHelper.logWithData("Installation successful for ", data, it) }
        if (data == null) return
        val jsonObject = JSONObject(data)
        // getJSONObject throws JSONException when "data" is absent or not an object, so a payload
        // without it never reaches the callback.
        val innerData = jsonObject.getJSONObject("data")
        // Older Ignite versions report no attribution result; mark it as unsupported
        if (!innerData.has("attributionDataStorageSuccess")) {
            innerData.put("attributionDataStorageSuccess", false)
            innerData.put(
                "errorMessage",
                """Install success but Attribution is not supported by the version of Ignite installed in the device"""
            )
        }
        // The envelope is re-parsed from the edited object so that pData.jsonData carries any
        // defaults added above.
        val pData = Data.fromJson(jsonObject.toString())
        val event = createFromJson(Application::class, JSONObject(pData.jsonData))
        val response = InstallationResponse(
            checkNotNull(pData.taskId),
            event,
            pData.partnerMetadata
        )
        completeAndDispatch(
            response,
            responseCallback,
            completeListener
        )
    }


    override fun onError(data: String?) {
        logger?.logMessage("Installation failed for with error: $data", 3)
        // Null data does nothing beyond the log line, so completeListener is never called for it.
        data
            ?.let {
                val pData = Data.fromJson(it)
                val jsonObject = JSONObject(pData.jsonData)
                with(createFromJson(AIDLInstallationError::class, jsonObject)) {
                    // taskId comes from the envelope, because the mapper only reads the inner
                    // JSON.
                    taskId = pData.taskId
                    // handleError picks one of two paths: the first completes with 3 and then
                    // posts an InstallationErrorReporter to the main thread, and the second only
                    // completes with 2.
                    handleError(
                        this,
                        {
                            completeListener.onComplete(3)
                            AppUtils.runOnMainThread(InstallationErrorReporter(this, this@InstallResponseHandler))
                        },
                        { completeListener.onComplete(2) }
                    )
                    return
                }
            }
    }

    override fun onFinish(data: String?) {
        logger?.logMessage("Installation scheduled", 2)
        parseTaskInfo(data, responseCallback)
    }

    //endregion

    companion object{
        /**
         * A class without a primary constructor throws JSONException, and a parameter with no
         * property of the same name receives null.
         */
        private fun <T : Any> createFromJson(kClass: KClass<T>, json: JSONObject): T {
            val constructor = kClass.primaryConstructor
                ?: throw JSONException("Unable to parse json")
            val properties = kClass.memberProperties

            // Arguments follow the constructor's parameter order, which constructor.call needs for
            // positional matching.
            val args = constructor.parameters.map { parameter ->
                val property = properties.find { it.name == parameter.name }
                fieldValue(property, json)
            }
            return constructor.call(*args.toTypedArray())
        }

        private fun fieldValue(property: KProperty1<out Any, *>?, json: JSONObject): Any? {
            if (property == null) return null

            val field = property.javaField
            // For example, a property appId whose backing field has JsonKey with value "app_id" is
            // read from key "app_id". Without a backing field or the annotation, the property name
            // is used.
            val name = if (field == null) property.name else {
                val annotation = field.annotations?.filterIsInstance<JsonKey>()?.firstOrNull()
                annotation?.value ?: property.name
            }
            // Types are matched exactly. Non-null primitives and String use org.json getters,
            // which throw when the key is missing or cannot be converted, and nullable variants go
            // to helper calls instead.
            return when (property.returnType) {
                Boolean::class.createType() -> json.getBoolean(name)
                Int::class.createType() -> json.getInt(name)
                String::class.createType() -> json.getString(name)
                Double::class.createType() -> json.getDouble(name)
                Long::class.createType() -> json.getLong(name)
                String::class.createType().withNullability(true) ->
                    g_2.A(name, json)
                Int::class.createType().withNullability(true) ->
                    g_2.p(name, json)
                Double::class.createType().withNullability(true) ->
                    g_2.o(name, json)
                Long::class.createType().withNullability(true) ->
                    g_2.w(name, json)
                Boolean::class.createType().withNullability(true) ->
                    g_2.d(json, name)
                else -> {
                    // Any other type is read as a list through listValue, as null for an explicit
                    // JSON null, or else as a nested object decoded against the erased class.
                    if (AdUtils.isListProperty(property))
                        listValue(property, name, json)
                    else if (json.isNull(name)) null
                    else g_2.e(json.getJSONObject(name).toString(), property.returnType.jvmErasure)
                }
            }
        }

        private fun listValue(property: KProperty1<out Any, *>, name: String, json: JSONObject): Any? {
            val type = property.javaGetter?.genericReturnType
            // The element type comes from the getter's generic return type, and a
            // non-parameterized type yields null.
            if (type !is ParameterizedType) return null

            val clazz = G_2.b(type) as Class<*>
            return when {
                // The branches are tried in order, and each checks whether the element class
                // accepts String, Integer or Long.
                clazz.isAssignableFrom(String::class.java) -> g_2.E(name, json)
                clazz.isAssignableFrom(Int::class.javaObjectType) -> g_2.u(name, json)
                clazz.isAssignableFrom(Long::class.javaObjectType) -> g_2.y(name, json)
                else -> {
                    val list = ArrayList<Any?>()
                    // A missing key or a non-array value gives null, not an empty list.
                    val array = json.optJSONArray(name) ?: return null
                    val length = array.length()
                    var i = 0
                    while (i < length) {
                        // The index only moves by what addJsonParam returns, so it must return a
                        // larger index or the loop never ends. Each element must be a JSON object,
                        // or getJSONObject throws.
                        i = AppUtils.addJsonParam(clazz, array.getJSONObject(i).toString(), list, i)
                    }
                    list
                }
            }
        }
    }

}
