/*
 * Parses JSON result messages into typed objects by reflection and hands them to a session
 * listener. Each message is an envelope whose inner jsonData is read field by field: construct
 * uses the primary constructor, readProperty reads each parameter by its declared type, and
 * listValue handles list-typed properties. onRecordReady must be called first for results to reach
 * a listener. Either way, a success signals the completion listener with 2 and a non-null error
 * signals it with 3.
 */
package app.details

import kotlin.reflect.jvm.jvmErasure

import chain.TaskChain as CommandCompleteListener
import app.sinks.StringSink
import app.actions2.SessionCallback
import app.ads5.AdUtils
import app.interstitial.AppUtils
import app.util.Helpers
import com.welsavel.ignite.cl.aidl.client.models.Session
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import entries.store.JsonKey
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.KType
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import org.json.JSONException
import org.json.JSONObject

class JsonResponseHandler(
    val completeListener: CommandCompleteListener?,
    val stringSink : StringSink?
) : AbstractLogListener() {

    /**
     * Set by onRecordReady; while it is null, errors are not parsed at all and sessions are parsed
     * but dropped.
     */
    var listener : SessionCallback? = null

    override fun onError(json: String?) {
        // A null error message is ignored entirely, so neither the sink nor the completion
        // listener hears of it.
        json?.let {
            listener?.let {
                val v3Data = Data.fromJson(json)
                val jo = JSONObject(v3Data.jsonData)
                val error : Error = construct(Error::class, jo) ?: throw JSONException("Unable to parse json")
                // The task id lives on the envelope, not in the inner JSON, so it is copied across
                // after construction.
                error.taskId = v3Data.taskId
                it.onError(error)
            }
            // The raw message goes to the sink and completion is signalled whether or not a
            // listener was set.
            stringSink?.accept(json)
            completeListener?.onComplete(3)
        }
    }

    override fun onSuccess(json: String?) {
        // A null message throws here, and a class with no primary constructor becomes a
        // JSONException below.
        val v3Data = Data.fromJson(json!!)
        val jo = JSONObject(v3Data.jsonData)
        val session : Session = construct(Session::class, jo) ?: throw JSONException("Unable to parse json")
        listener?.onSession(session)
        completeListener?.onComplete(2)
    }

    override fun onRecordReady(listener: SessionCallback) {
        this.listener = listener
    }

    // Builds an instance through the primary constructor, reading each parameter from the matching JSON value.
    private fun <T : Any> construct(clazz: KClass<T>, jo: JSONObject): T? {
        val constructor = clazz.primaryConstructor ?: return null

        // A parameter with no same-named member property receives null, so nothing is read from
        // the JSON for it.
        val params = constructor.parameters.map { param ->
            val prop = clazz.memberProperties.find { it.name == param.name }
            prop?.let { readProperty(it, jo) }
        }

        return constructor.call(*params.toTypedArray())
    }

    private fun readProperty(prop: KProperty1<*, *>, jo: JSONObject): Any? {
        // The key is the JsonKey annotation on the backing field when present, else the property
        // name; a property without a backing field always uses its name.
        val prop_name = prop.javaField?.getAnnotation(JsonKey::class.java)?.value ?: prop.name
        val propType: KType = prop.returnType
        return when {
            // Non-null scalar types use the strict org.json getters, which throw JSONException
            // when the key is missing or its value cannot be converted.
            propType == Boolean::class.createType() -> jo.getBoolean(prop_name)

            propType == Int::class.createType() -> jo.getInt(prop_name)

            propType == String::class.createType() -> jo.getString(prop_name)

            propType == Double::class.createType() -> jo.getDouble(prop_name)

            propType == Long::class.createType() -> jo.getLong(prop_name)

            propType == String::class.createType(nullable = true) -> g_2.A(prop_name, jo)

            propType == Int::class.createType(nullable = true) -> g_2.p(prop_name, jo)

            propType == Double::class.createType(nullable = true) -> g_2.o(prop_name, jo)

            propType == Long::class.createType(nullable = true) -> g_2.w(prop_name, jo)

            propType == Boolean::class.createType(nullable = true) -> g_2.d(jo, prop_name)

            AdUtils.isListProperty(prop) -> {
                return listValue(prop, prop_name ,jo)
            }

            // Any other type takes the nested object under the key, passed along with the
            // property's erased class; an absent or JSON null value yields null.
            !jo.isNull(prop_name) -> {
                val jso = Helpers.getJsonObject(prop_name, "this.getJSONObject(name).toString()", jo)
                g_2.e(jso, prop.returnType.jvmErasure)
            }

            else -> null
        }
    }

    private fun listValue(prop: KProperty1<*, *>, prop_name: String, jo: JSONObject): Any? {
        val getter = prop.javaGetter
        val listType = getter?.genericReturnType
        // Only a getter whose return type is parameterized, such as List<Item>, is handled;
        // otherwise the result is null.
        if(listType is ParameterizedType)
        {
            val type: Type =  G_2.b(listType)
            val cls = type as Class<*>
            return when {

                // These checks test whether the element class is a supertype, so
                // List<CharSequence> or List<Any> also takes the String branch.
                cls.isAssignableFrom(String::class.java) -> {
                    g_2.E(prop_name, jo)
                }

                cls.isAssignableFrom(Int::class.javaObjectType) -> {
                    g_2.u(prop_name, jo)
                }

                cls.isAssignableFrom(Long::class.javaObjectType) -> {
                    g_2.y(prop_name, jo)
                }

                else -> {
                    val list = ArrayList<Any?>()
                    // A missing or non-array value gives null rather than an empty list.
                    val array = jo.optJSONArray(prop_name) ?: return null
                    var i = 0
                    // addJsonParam adds the parsed element to the list and returns the next index
                    while (i < array.length()) {
                        val jobj = Helpers.run { array.getStringAndAppend(i, "array.getJSONObject(i).toString()") }
                        i = AppUtils.addJsonParam(cls, jobj, list, i)
                    }
                    list
                }
            }
        }
        return null
    }
}
