/*
 * Turns a successful get-inventory task result into an AppsPackagesResponse, and passes error,
 * progress and scheduling callbacks to the TaskResponseParser helpers, logging each through the
 * reporter when present. Success parsing follows the same steps as ApplicationListCallback:
 * Data.fromJson unwraps the text, and its jsonData becomes a JSONObject. Local reflective helpers
 * then fill ApplicationPackageListData's primary constructor from that object. Only each package's
 * name, the task id and the partner metadata reach the response, which goes to completeAndDispatch
 * with the callback and listener.
 */
package app.details

import app.ads5.AdUtils
import kotlin.reflect.jvm.jvmErasure

import chain.TaskChain as CommandCompleteListener
import app.handler.EventHandler
import app.logging.LogHelper
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.ApplicationPackageListData
import com.welsavel.ignite.cl.aidl.client.models.AppsPackagesResponse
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
 * isEnabled is used only by the parent constructor; the listener is passed on success and in
 * parseErrorData but not to the task-info parsers.
 */
class InventoryPackagesCallback(
    val reporter: EventHandler?,
    val commandCompleteListener: CommandCompleteListener,
    val responseCallback: IResponseCallback?,
    isEnabled: Boolean
) : TaskResponseParser(isEnabled) {

    override fun onSuccess(jsonResponse: String?) {
        reporter?.let { LogHelper.logWithData("Get inventory succeeded ", jsonResponse, it) }
        
        jsonResponse?.let { 
            val data = Data.fromJson(it)
            // jsonData must hold a JSON object; the org.json constructor throws JSONException
            // otherwise.
            val jsonObject = JSONObject(data.jsonData)

            // Reads the constructor argument for this parameter from the JSON object, keyed by the
            // property's JsonKey annotation or, without one, by the property name.
            fun KParameter.getFieldValue(properties: Collection<KProperty1<*, *>>): Any? {
                // Parameters are paired with member properties by name; a parameter with no
                // same-named property gets null as its argument.
                val field = properties.firstOrNull { it.name == name } ?: return null
                val jsonKey =
                    field.javaField?.annotations?.filterIsInstance<JsonKey>()?.firstOrNull()?.value
                        ?: field.name

                val type = field.returnType

                return when {
                    type == Boolean::class.createType() -> jsonObject.getBoolean(jsonKey)
                    type == Int::class.createType() -> jsonObject.getInt(jsonKey)
                    type == String::class.createType() -> jsonObject.getString(jsonKey)
                    type == Double::class.createType() -> jsonObject.getDouble(jsonKey)
                    type == Long::class.createType() -> jsonObject.getLong(jsonKey)
                    // Nullable scalars take these separate calls, reached only when the declared
                    // type is exactly the nullable form.
                    type == String::class.createType().withNullability(true) -> g_2.A(jsonKey, jsonObject)
                    type == Int::class.createType().withNullability(true) -> g_2.p(jsonKey, jsonObject)
                    type == Double::class.createType().withNullability(true) -> g_2.o(jsonKey, jsonObject)
                    type == Long::class.createType().withNullability(true) -> g_2.w(jsonKey, jsonObject)
                    type == Boolean::class.createType().withNullability(true) -> g_2.d(jsonObject, jsonKey)
                    AdUtils.isListProperty(field) -> {
                       val returnType = (field.javaGetter?.genericReturnType)
                       
                       // The element type comes from the getter's generic Java return type; a raw,
                       // non-parameterized getter makes the whole list null.
                       if (returnType is ParameterizedType) {
                           val elementType = G_2.b(returnType) as Class<*>
                           if (elementType.isAssignableFrom(String::class.java)) {
                               g_2.E(jsonKey, jsonObject)
                           } else if (elementType.isAssignableFrom(Int::class.javaObjectType)) {
                               g_2.u(jsonKey, jsonObject)
                           } else if (elementType.isAssignableFrom(Long::class.javaObjectType)) {
                               g_2.y(jsonKey, jsonObject)
                           } else {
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
                        // An explicit JSON null or a missing key gives null. Otherwise the value
                        // must be an object, since getJSONObject throws on anything else, and it
                        // is converted to the property's erased class.
                        if (!jsonObject.isNull(jsonKey)) {
                            g_2.e(jsonObject.getJSONObject(jsonKey).toString(), field.returnType.jvmErasure)
                        } else {
                            null
                        }
                    }
                }
            }

            fun <T : Any> KClass<T>.getObjectFromAPIResponse(): T {
                val properties = memberProperties
                val parameters: Array<Any?> =
                    primaryConstructor?.parameters?.map { it.getFieldValue(properties) }?.toTypedArray()
                        ?: emptyArray()
                // The gathered arguments are spread positionally into call, so their order must
                // match the constructor's parameter list.
                return primaryConstructor?.call(*parameters) ?: throw JSONException("Unable to parse json")
            }

            val dataObject = ApplicationPackageListData::class.getObjectFromAPIResponse()
           
            // Packages are reduced to their names, so two entries give a two-string list; a null
            // taskId becomes an empty string, and the partner metadata comes from the Data
            // wrapper.
            completeAndDispatch(AppsPackagesResponse(
                dataObject.packages.map { it.packageName},
                data.taskId ?: "",
                data.partnerMetadata), responseCallback, commandCompleteListener)

        }
        
    }

    /**
     * Unlike ApplicationListCallback, every callback here logs the payload itself through
     * LogHelper, including the error text.
     */
    override fun onError(message: String?) {
        reporter?.let { LogHelper.logWithData("Get inventory error ", message, it) }
        parseErrorData(message, commandCompleteListener, responseCallback)
    }

    /**
     * Progress feedback goes to the deferred parser; onFinish below uses parseTaskInfo, and
     * neither receives the listener.
     */
    override fun onProgress(feedback: String?) {
        reporter?.let { LogHelper.logWithData("Get inventory started ", feedback, it) }
        parseTaskInfoDeferred(feedback, responseCallback)
    }

    override fun onFinish(response: String?) {
        reporter?.let { LogHelper.logWithData("Get inventory scheduled ", response, it) }
        parseTaskInfo(response, responseCallback)
    }
}
