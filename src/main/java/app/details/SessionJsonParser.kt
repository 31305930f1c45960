/*
 * Turns JSON result payloads into Session or Error objects by reflection and passes them to a
 * registered SessionCallback. Each payload is first unwrapped with Data.fromJson, and its jsonData
 * is parsed into a JSONObject. The target class's primary constructor is then called with one
 * argument per parameter, each read by readValue for the property of the same name. readValue
 * handles scalar and nullable scalar types and hands lists and nested objects to readOther.
 * onRecordReady has to set the listener before results arrive, or the built objects are dropped.
 */
package app.details

import app.ads5.AdUtils
import app.interstitial.AppUtils
import kotlin.reflect.jvm.jvmErasure

import app.actions2.SessionCallback
import app.util.Helpers
import com.welsavel.ignite.cl.aidl.client.models.Session
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import entries.store.JsonKey
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KProperty1
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.full.withNullability
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import org.json.JSONException
import org.json.JSONObject

class SessionJsonParser : AbstractLogListener() {

    /**
     * When null, payloads are still parsed, but nothing is delivered.
     */
    @JvmField
    var listener: SessionCallback? = null

    override fun onError(json: String?) {
        val data = json?.let {
            Data.fromJson(json)
        } ?: return
        // A constructor parameter with no property of the same name gets null as its argument.
        val array = JSONObject(data.jsonData)
        val error = Error::class
        val members = error.memberProperties
        // Constructor arguments are read from the JSON by matching parameter names to properties
        val args = error.primaryConstructor?.parameters?.map { parameter ->
            members.firstOrNull { it.name == parameter.name }?.let { readValue(it, array) }
        }?.toTypedArray()
        // taskId is not read from jsonData; it is copied from the Data envelope after
        // construction. A missing primary constructor ends in JSONException, while a null listener
        // still lets construction finish.
        Error::class.primaryConstructor?.call(*(args ?: arrayOf<Any?>()))?.apply {
            taskId = data.taskId
            listener?.onError(this)
        } ?: throw JSONException("Unable to parse json")
    }

    override fun onSuccess(json: String?) {
        // Unlike onError, a null payload is not skipped here; the !! throws instead.
        val data = Data.fromJson(json!!)
        val array = JSONObject(data.jsonData)
        val session = Session::class
        val members = session.memberProperties
        val args = session.primaryConstructor?.parameters?.map { parameter ->
            members.firstOrNull { it.name == parameter.name }?.let { readValue(it, array) }
        }?.toTypedArray()
        session.primaryConstructor?.call(*(args ?: arrayOf<Any?>()))?.also {
            listener?.onSession(it)
        } ?: throw JSONException("Unable to parse json")
    }

    private fun readValue(property: KProperty1<*, *>, json: JSONObject): Any? {
        // The JSON key is the value of a JsonKey annotation on the backing field, else the
        // property name; a property with no backing field always uses its name.
        val name = property.javaField?.annotations?.filterIsInstance<JsonKey>()?.firstOrNull()?.value ?: property.name
        val type = property.returnType
        // Types are matched by KType equality, so Int and Int? take different branches. The
        // non-null branches use JSONObject getters, which throw JSONException when the key is
        // absent or can't be converted; for example, a property code: Int with no annotation reads
        // json.getInt("code").
        return when (type) {
            Boolean::class.createType() -> json.getBoolean(name)
            Double::class.createType() -> json.getDouble(name)
            Int::class.createType() -> json.getInt(name)
            Long::class.createType() -> json.getLong(name)
            String::class.createType() -> json.getString(name)
            Boolean::class.createType().withNullability(true) -> g_2.d(json, name)
            Double::class.createType().withNullability(true) -> g_2.o(name, json)
            Int::class.createType().withNullability(true) -> g_2.p(name, json)
            Long::class.createType().withNullability(true) -> g_2.w(name, json)
            String::class.createType().withNullability(true) -> g_2.A(name, json)
            else -> readOther(property, json, name)
        }
    }

    private fun readOther(property: KProperty1<*, *>, json: JSONObject, name: String): Any? {
        return when {
            AdUtils.isListProperty(property) -> {
                val genericType = property.javaGetter?.genericReturnType
                if (genericType is ParameterizedType) {
                    // The element class comes from the list's generic type argument; a list type
                    // that isn't parameterized yields null.
                    val type = G_2.b(genericType) as Class<*>
                    when {
                        type.isAssignableFrom(String::class.java) -> g_2.E(name, json)
                        type.isAssignableFrom(Int::class.javaObjectType) -> g_2.u(name, json)
                        type.isAssignableFrom(Long::class.javaObjectType) -> g_2.y(name, json)
                        else -> {
                            val list = ArrayList<Any?>()
                            // A missing or non-array key gives null, not an empty list.
                            json.optJSONArray(name)?.let { array ->
                                val length = array.length()
                                var i = 0
                                // addValue returns the index of the next element
                                while (i < length) {
                                    i = AppUtils.addJsonParam(type, array.getJSONObject(i).toString(), list, i)
                                }
                                list
                            }
                        }
                    }
                } else null
            }
            else -> if (json.isNull(name)) null else {
                val value = json.getJSONObject(name).toString()
                g_2.e(value, property.returnType.jvmErasure)
            }
        }
    }

    /**
     * Only stores the callback; it must run before onError or onSuccess for results to be
     * delivered.
     */
    override fun onRecordReady(callback: SessionCallback?) {
        listener = callback
    }
}
