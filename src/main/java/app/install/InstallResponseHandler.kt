/*
 * Turns an encoded error reply into an InstallationError for the caller's callback. accept decodes
 * both the original request and the reply as Data and builds an Application and an
 * InstallationError from their JSON through buildClass. It then attaches the reply's task id and a
 * fresh Application, and posts onError to the main thread. buildClass matches primary constructor
 * parameters to member properties by name and reads each value according to the property's
 * declared type.
 */
package app.install

import app.ads5.AdUtils
import app.interstitial.AppUtils
import kotlin.reflect.jvm.jvmErasure

import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.Application
import com.welsavel.ignite.cl.aidl.client.models.error.InstallationError
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import org.json.JSONException
import org.json.JSONObject
import app.sinks.StringSink
import entries.store.JsonKey
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.full.withNullability
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter

class InstallResponseHandler(
    private val encodedData: String,
    private val callback: IResponseCallback?,
    private val metadata: Bundle
) : StringSink {
    override fun accept(encodedErrorData: String) {
        val data: JSONObject =
            Data.fromJson(encodedData).jsonData.let { JSONObject(it) }

        // The request JSON is read into an Application so its id and package name can be reused
        // below.
        val customObj2 = Application::class.buildClass(data)

        val errorResponse = Data.fromJson(encodedErrorData)
        val data2 = errorResponse.jsonData.let { JSONObject(it) }
        val customObj1 = InstallationError::class.buildClass(data2)
        // The task id comes from the reply envelope, not from the error's inner JSON.
        customObj1.taskId = errorResponse.taskId
        // The error's application is replaced: id and package name come from the request, and the
        // file path comes from the initialFileUri metadata entry, which may be null.
        customObj1.application = Application(
            customObj2.applicationId,
            metadata.getString("initialFileUri"),
            customObj2.packageName
        )

        AppUtils.runOnMainThread { callback?.onError(customObj1) }
    }
}

// Creates an instance through the primary constructor, reading every parameter from the
// JSON object under the property's JsonKey value or, without one, under the property name.
private fun <T : Any> KClass<T>.buildClass(json: JSONObject): T {
    val properties = memberProperties
    val args = primaryConstructor?.parameters?.map { parameter ->
        val property = properties.firstOrNull { it.name == parameter.name }
        if (property == null) {
            null
        } else {
            // Only annotations on the backing field are read, so a property without a field always
            // uses its own name.
            val name = property.javaField?.annotations
                ?.filterIsInstance<JsonKey>()
                ?.firstOrNull()
                ?.value
                ?: property.name
            // Types are matched exactly; non-null types use the JSONObject getters, which throw
            // JSONException when the key is missing or the value cannot be converted.
            when (property.returnType) {
                Boolean::class.createType() -> json.getBoolean(name)
                Int::class.createType() -> json.getInt(name)
                String::class.createType() -> json.getString(name)
                Double::class.createType() -> json.getDouble(name)
                Long::class.createType() -> json.getLong(name)
                String::class.createType().withNullability(true) -> g_2.A(name, json)
                Int::class.createType().withNullability(true) -> g_2.p(name, json)
                Double::class.createType().withNullability(true) -> g_2.o(name, json)
                Long::class.createType().withNullability(true) -> g_2.w(name, json)
                Boolean::class.createType().withNullability(true) -> g_2.d(json, name)
                else -> if (AdUtils.isListProperty(property)) {
                    val genericReturnType = property.javaGetter?.genericReturnType
                    if (genericReturnType is ParameterizedType) {
                        val itemClass = G_2.b(genericReturnType) as Class<*>
                        // Item types are tried as String, then Int, then Long; any other item
                        // class is read element by element from a JSON array of objects.
                        if (itemClass.isAssignableFrom(String::class.java)) {
                            g_2.E(name, json)
                        } else if (itemClass.isAssignableFrom(Int::class.javaObjectType)) {
                            g_2.u(name, json)
                        } else if (itemClass.isAssignableFrom(Long::class.javaObjectType)) {
                            g_2.y(name, json)
                        } else {
                            val list = ArrayList<Any?>()
                            val array = json.optJSONArray(name)
                            if (array != null) {
                                val length = array.length()
                                var i = 0
                                while (i < length) {
                                    // addJsonParam returns the next index, so the loop advances
                                    // only through that return value; getJSONObject throws if an
                                    // element is not an object.
                                    i = AppUtils.addJsonParam(itemClass, array.getJSONObject(i).toString(), list, i)
                                }
                                list
                            } else {
                                null
                            }
                        }
                    } else {
                        null
                    }
                } else if (!json.isNull(name)) {
                    g_2.e(json.getJSONObject(name).toString(), property.returnType.jvmErasure)
                } else {
                    null
                }
            }
        }
    }?.toTypedArray()
    // Without a primary constructor the arguments are null and no call is made, so the
    // JSONException is thrown.
    return primaryConstructor?.call(*(args ?: emptyArray()))
        ?: throw JSONException("Unable to parse json")
}
