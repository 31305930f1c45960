/*
 * Implements the IIgniteService client interface by forwarding each call to an
 * IgniteServiceConnection, either directly or through one of its endpoint objects. The install
 * overloads turn the RequestConfig into a JSON string under the "requestConfig" metadata key, then
 * call sendRequest. The cancel, task info, inventory, property and action calls build a params
 * object and check the endpoint's session and metadata with validateMetadata. Only if that check
 * passes do they hand a task to Runner.run. version() runs a task for its result and rebuilds
 * either a Version or an Error from the returned JSON by reflection. requestConfigJson and
 * parseValue are the two reflective directions, and both take their keys from jsonName.
 */
package ignite.service

import actions.PerformActionParams
import android.os.Bundle
import android.util.Log
import app.connect.NotifyAllLambda
import app.details.IgniteServiceActionTask
import app.connect.IgniteServiceConnection
import ui.consent.bridge.DispatchLambda
import com.welsavel.ignite.cl.aidl.IIgniteService
import com.welsavel.ignite.cl.aidl.client.callbacks.IConnectionCallback
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.common.RequestConfig
import com.welsavel.ignite.cl.aidl.client.models.Version
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import com.welsavel.ignite.cl.aidl.exceptions.IgniteServiceSdkException
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.facebook.appevents.g_2
import bundle.params.TaskParams
import async.Runner
import inventory.ActionParams
import org.json.JSONException
import org.json.JSONObject
import properties.PropertyParams
import entries.store.JsonKey
import taskinfo.TaskInfoParams
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KProperty1
import kotlin.reflect.full.createType
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.jvmErasure

/**
 * Holds no state besides the connection, and each public method reads the connection or its
 * endpoints at call time, so connection status is checked again on every request.
 */
class IgniteServiceImpl(val connection: IgniteServiceConnection) : IIgniteService {

    override fun getApplicationDetails(
        data: String,
        callback: IResponseCallback?,
        metadata: Bundle,
        action: Bundle
    ) {
        // The only getApplicationDetails overload that passes caller bundles for both metadata and
        // action; the shorter overloads supply fresh empty Bundles for the ones they omit.
        connection.getApplicationDetails(data, callback, metadata, action)
    }

    override fun getApplications(callback: IResponseCallback?) {
        connection.getApplications(callback, Bundle(), Bundle())
    }

    override fun install(data: String, config: RequestConfig) {
        val metadata = Bundle()
        // The config travels as a JSON string inside metadata rather than as its own argument.
        // This overload has no callback, so sendRequest's callback parameter keeps its default and
        // the single item is wrapped in a one-element list.
        metadata.putString("requestConfig", requestConfigJson(config))
        connection.sendRequest(listOf(data), metadata = metadata)
    }

    override fun getApplicationDetails(data: String, callback: IResponseCallback?) {
        connection.getApplicationDetails(data, callback, Bundle(), Bundle())
    }

    override fun getApplicationDetails(
        data: String,
        callback: IResponseCallback?,
        metadata: Bundle
    ) {
        connection.getApplicationDetails(data, callback, metadata, Bundle())
    }

    override fun getApplications(callback: IResponseCallback?, metadata: Bundle) {
        connection.getApplications(callback, metadata, Bundle())
    }

    override fun getApplications(callback: IResponseCallback?, metadata: Bundle, action: Bundle) {
        connection.getApplications(callback, metadata, action)
    }

    override fun install(data: String, callback: IResponseCallback?, config: RequestConfig) {
        val metadata = Bundle()
        metadata.putString("requestConfig", requestConfigJson(config))
        connection.sendRequest(listOf(data), callback, metadata)
    }

    override fun install(
        data: String,
        callback: IResponseCallback?,
        metadata: Bundle,
        config: RequestConfig
    ) {
        // Writes into the caller's Bundle, so a Bundle reused across calls keeps the requestConfig
        // from the latest install.
        metadata.putString("requestConfig", requestConfigJson(config))
        connection.sendRequest(listOf(data), callback, metadata)
    }

    override fun install(
        data: String,
        callback: IResponseCallback?,
        metadata: Bundle,
        action: Bundle,
        config: RequestConfig
    ) {
        metadata.putString("requestConfig", requestConfigJson(config))
        connection.sendRequest(listOf(data), callback, metadata, action)
    }

    override fun install(data: Array<String>, config: RequestConfig) {
        val metadata = Bundle()
        metadata.putString("requestConfig", requestConfigJson(config))
        // Array overloads convert to a List so they share sendRequest with the single-item
        // overloads; an empty array is passed on as an empty list.
        connection.sendRequest(data.toList(), metadata = metadata)
    }

    override fun install(callback: IResponseCallback?, data: Array<String>, config: RequestConfig) {
        val metadata = Bundle()
        metadata.putString("requestConfig", requestConfigJson(config))
        connection.sendRequest(data.toList(), callback, metadata)
    }

    override fun install(
        callback: IResponseCallback?,
        metadata: Bundle,
        data: Array<String>,
        config: RequestConfig
    ) {
        metadata.putString("requestConfig", requestConfigJson(config))
        connection.sendRequest(data.toList(), callback, metadata)
    }

    override fun install(
        callback: IResponseCallback?,
        metadata: Bundle,
        action: Bundle,
        data: Array<String>,
        config: RequestConfig
    ) {
        metadata.putString("requestConfig", requestConfigJson(config))
        connection.sendRequest(data.toList(), callback, metadata, action)
    }

    override fun cancelTask(taskId: String, metadata: Bundle) {
        // There is no callback here, so validateMetadata receives the taskId as its command
        // instead. The task is queued only when validation returns true.
        val endpoint = connection.applicationsQueue
        val request = TaskParams(taskId, metadata)
        // A null session counts as disconnected; what happens then is left to validateMetadata.
        val connected = endpoint.session?.isConnected() == true
        if (endpoint.validateMetadata(connected, metadata, command = taskId, message = "cancelTask():")) {
            // The params come before the taskId here, while getTaskInfo passes them in the
            // opposite order; the trailing integer also differs between the two calls.
            Runner.run(Unit, endpoint.logger, IgniteServiceActionTask(endpoint, request, taskId, 1))
        }
    }

    override fun connect(callback: IConnectionCallback) {
        connection.connect(callback)
    }

    override fun disconnect(callback: IConnectionCallback?) {
        connection.disconnect(callback)
    }

    override fun getInventory(callback: IResponseCallback?, metadata: Bundle, action: Bundle) {
        val endpoint = connection.actionRequests
        val request = ActionParams(callback, metadata, action)
        val connected = endpoint.session?.isConnected() == true
        // Same gate as cancelTask, but the callback is passed so validateMetadata can report to
        // the caller.
        if (endpoint.validateMetadata(connected, metadata, callback, message = "getInventory():")) {
            Runner.run(Unit, endpoint.logger, DispatchLambda(28, endpoint, request))
        }
    }

    override fun getProperty(
        data: String,
        metadata: Bundle,
        action: Bundle,
        callback: IResponseCallback?
    ) {
        val endpoint = connection.pendingRequests
        val request = PropertyParams(data, metadata, action, callback)
        val service = endpoint.service
        val logger = endpoint.logger
        val sdkInstance = endpoint.session
        // The call is rejected outright only when both service and session are missing; it reports
        // error code 1 through the callback, and with a null callback the failure is only logged.
        if (service == null && sdkInstance == null) {
            logger?.logMessage("DefaultPropertyEndpoint: Requested method not available in this version", 2)
            callback?.onError(Error(1, "Requested method not available in this version", null, null))
        } else if (endpoint.validateMetadata(
                sdkInstance?.isConnected() == true,
                metadata,
                callback,
                message = "getProperties():"
            )
        ) {
            // Reached only after validation passes; a session that is present but disconnected is
            // judged by validateMetadata, not by the check above.
            Runner.run(Unit, logger, DispatchLambda(22, endpoint, request))
        }
    }

    override fun getTaskInfo(
        taskId: String,
        callback: IResponseCallback?,
        metadata: Bundle
    ) {
        val endpoint = connection.detailRequests
        val request = TaskInfoParams(taskId, callback, metadata)
        val connected = endpoint.session?.isConnected() == true
        if (endpoint.validateMetadata(connected, metadata, callback, taskId, "getTaskInfo():")) {
            Runner.run(Unit, endpoint.logger, IgniteServiceActionTask(endpoint, taskId, request, 4))
        }
    }

    override fun isConnected(): Boolean {
        // A null sdkInstance yields false rather than throwing.
        return connection.sdkInstance?.isConnected() == true
    }

    override fun performAction(
        packageName: String,
        actionType: String,
        metadata: Bundle,
        callback: IResponseCallback?
    ) {
        val endpoint = connection.connectionRequests
        val request = PerformActionParams(packageName, actionType, metadata, callback)
        val service = endpoint.service
        val logger = endpoint.logger
        val sdkInstance = endpoint.session
        if (service == null && sdkInstance == null) {
            logger?.logMessage("DefaultPerformActionEndpoint: Requested method not available in this version", 2)
            callback?.onError(Error(1, "Requested method not available in this version", null, null))
        } else {
            // The elvis form gives the same result as the == true checks in the other methods.
            val connected = sdkInstance?.isConnected() ?: false
            if (endpoint.validateMetadata(connected, metadata, callback, message = "performAction():")) {
                // The version extra is added only after validation passes and, like install, is
                // written into the caller's Bundle.
                metadata.putString("com.welsavel.ignite.service.extras.SDK_VERSION_NAME", "4.1.4")
                Runner.run(Unit, logger, DispatchLambda(29, endpoint, request))
            }
        }
    }

    override fun version(): Version? {
        // Checked first, so a disconnected service logs an error and returns null without running
        // any task.
        if (connection.sdkInstance?.isConnected() != true) {
            Log.e("[Ignite Services SDK]", "Ignite Service is not connected")
            return null
        }
        // The result is cast to String?; a null result makes version() return null through the
        // safe call.
        return (Runner.run(null, null, NotifyAllLambda(connection, 2)) as String?)
            ?.let { versionJson ->
                val data = Data.fromJson(versionJson)
                try {
                    val json = JSONObject(data.jsonData)
                    val properties = Version::class.memberProperties
                    // Each primary-constructor parameter is matched to a member property by name.
                    // An unmatched parameter becomes null, and the constructor call then throws
                    // unless that parameter accepts null.
                    val args = Version::class.primaryConstructor?.parameters?.map { param ->
                        val prop = properties.firstOrNull { it.name == param.name }
                        prop?.let { parseValue(it, json) }
                    }?.toTypedArray()
                    // A missing primary constructor raises JSONException, which the catch below
                    // also handles.
                    Version::class.primaryConstructor?.call(*(args ?: emptyArray()))
                        ?: throw JSONException("Unable to parse json")
                } catch (exceptionVersion: Exception) {
                    // The response is not a version, so read it as an error
                    val json = JSONObject(data.jsonData)
                    // A successfully parsed Error is never returned. It is thrown as
                    // IgniteServiceSdkException with the text "code - message", so code 1 and
                    // message "X" give "1 - X". Anything this block throws leaves version()
                    // directly.
                    val properties = Error::class.memberProperties
                    val args = Error::class.primaryConstructor?.parameters?.map { param ->
                        val prop = properties.firstOrNull { it.name == param.name }
                        prop?.let { parseValue(it, json) }
                    }?.toTypedArray()
                    Error::class.primaryConstructor?.call(*(args ?: emptyArray()))?.let {
                        throw IgniteServiceSdkException("${it.code} - ${it.message}")
                    } ?: throw JSONException("Unable to parse json")
                }
            }
    }

    // JSON key from the JsonKey annotation, else the property name
    private fun jsonName(prop: KProperty1<*, *>): String =
        prop.javaField?.getAnnotation(JsonKey::class.java)?.value ?: prop.name

    /**
     * Serializes only the properties declared on RequestConfig itself into a JSONObject and
     * returns its text. The branches are tried in order: primitives and nullable primitives, then
     * List types, then null values, then everything else.
     */
    private fun requestConfigJson(config: RequestConfig): String {
        val json = JSONObject()
        val primitives = listOf(Boolean::class, Int::class, String::class, Double::class, Long::class)
        RequestConfig::class.declaredMemberProperties.forEach { prop ->
            val value = prop.call(config)
            val key = jsonName(prop)
            val type = prop.returnType
            when {
                // Matching both createType() and createType(nullable = true) sends String and
                // String? down the same branch. A null value of a nullable primitive goes to
                // JSONObject.put with null, which leaves the key out rather than writing JSON
                // null.
                primitives.any { type == it.createType() || type == it.createType(nullable = true) } -> {
                    json.put(key, value)
                }
                prop.returnType.jvmErasure.java.isAssignableFrom(List::class.java) -> {
                    val genericType = prop.javaGetter?.genericReturnType
                    // When the getter's generic type is not parameterized, no key is written for
                    // the property.
                    if (genericType is ParameterizedType) {
                        // Only the first type argument is inspected to pick how the list is put.
                        val typeClass = genericType.actualTypeArguments.first() as Class<*>
                        when {
                            typeClass.isAssignableFrom(String::class.java) -> json.put(key, value)
                            typeClass.isAssignableFrom(Int::class.javaPrimitiveType!!) -> json.put(key, value)
                            else -> json.put(key, value as List<*>)
                        }
                    }
                }
                // Reached only for non-primitive, non-List types, so a null there is written as
                // explicit JSON null and the key is kept.
                value == null -> {
                    json.put(key, JSONObject.NULL)
                }
                else -> {
                    // Non-null values of other types are passed to g_2.h together with their
                    // erased class.
                    json.put(key, g_2.h(type.jvmErasure, value))
                }
            }
        }
        return json.toString()
    }

    /**
     * Reads one property's value from json, picking a reader by the property's exact Kotlin type.
     * Non-null primitives use the strict JSONObject getters, which throw JSONException when the
     * key is missing or cannot be converted. Inside version(), that exception is what sends
     * parsing to the Error branch.
     */
    private fun parseValue(prop: KProperty1<*, *>, json: JSONObject): Any? {
        val key = jsonName(prop)
        val type = prop.returnType
        return when {
            type == Boolean::class.createType() -> json.getBoolean(key)
            type == Int::class.createType() -> json.getInt(key)
            type == String::class.createType() -> json.getString(key)
            type == Double::class.createType() -> json.getDouble(key)
            type == Long::class.createType() -> json.getLong(key)
            // Nullable types go to g_2 helpers instead of the strict getters; g_2.d takes the
            // JSONObject first, unlike the others.
            type == String::class.createType(nullable = true) -> g_2.A(key, json)
            type == Int::class.createType(nullable = true) -> g_2.p(key, json)
            type == Double::class.createType(nullable = true) -> g_2.o(key, json)
            type == Long::class.createType(nullable = true) -> g_2.w(key, json)
            type == Boolean::class.createType(nullable = true) -> g_2.d(json, key)
            // List properties pick a reader from the first generic type argument of the getter; a
            // non-parameterized return type gives null.
            prop.returnType.jvmErasure.java.isAssignableFrom(List::class.java) -> {
                val genericType = prop.javaGetter?.genericReturnType
                if (genericType is ParameterizedType) {
                    val typeClass = genericType.actualTypeArguments.first() as Class<*>
                    when {
                        typeClass.isAssignableFrom(String::class.java) -> g_2.E(key, json)
                        typeClass.isAssignableFrom(Int::class.javaPrimitiveType!!) -> g_2.u(key, json)
                        typeClass.isAssignableFrom(Long::class.javaPrimitiveType!!) -> g_2.y(key, json)
                        else -> {
                            // For other element types every array entry must be a JSON object,
                            // because getJSONObject throws on anything else. Each object's text
                            // goes to g_2.e with the element's Kotlin class.
                            val list = ArrayList<Any?>()
                            val array = json.optJSONArray(key)
                            // optJSONArray returns null for a missing key or a non-array value, so
                            // both give null. An empty array gives an empty list.
                            if (array == null) {
                                null
                            } else {
                                for (i in 0 until array.length()) {
                                    val item = array.getJSONObject(i).toString()
                                    list.add(g_2.e(item, typeClass.kotlin))
                                }
                                list
                            }
                        }
                    }
                } else null
            }
            else -> {
                // Any other type is read as a nested object. isNull is true for both a missing key
                // and JSON null, so both give null instead of throwing.
                if (!json.isNull(key)) {
                    g_2.e(json.getJSONObject(key).toString(), prop.returnType.jvmErasure)
                } else null
            }
        }
    }

}
