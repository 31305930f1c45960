/*
 * Builds an Error object from an error report that arrives as a JSON string and, for one error
 * code, tells the task chain it is complete. onError logs the raw text and unwraps it with
 * Data.fromJson. It then fills each primary constructor parameter of Error from the JSON field of
 * the property with the same name, and calls the constructor with these values in parameter order.
 * The task id from the wrapper is copied onto the result before logging, and completion is
 * signalled only when the inherited retryable flag is set and the code is 14.
 */
package app.details

import app.ads5.AdUtils
import app.interstitial.AppUtils
import kotlin.reflect.jvm.jvmErasure

import android.util.Log
import app.handler.EventHandler
import chain.TaskChain as CommandCompleteListener
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import entries.store.JsonKey
import java.lang.reflect.ParameterizedType
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import org.json.JSONException
import org.json.JSONObject

internal class ErrorResponseParser(
    private val cancelCallback: EventHandler?,
    val commandCompleteListener: CommandCompleteListener,
    forceRefresh: Boolean,
) : TaskResponseParser(forceRefresh) {
    override fun onError(json: String?) {
        // The log line is written before the null check, so a null input is logged as the text
        // "null" and then ignored.
        cancelCallback?.logMessage("Cancellation failed with error: $json", 3)
        if (json == null) return

        val data: Data = Data.fromJson(json)

        val jsonData = data.jsonData
        // The org.json constructor throws JSONException when jsonData is not a valid JSON object.
        val jsonObject = JSONObject(jsonData)
        val errorClass = com.welsavel.ignite.cl.aidl.client.models.error.Error::class
        // Properties are keyed by name so each constructor parameter can find its property; a
        // parameter without a matching property gets null.
        val propertyMap = errorClass.memberProperties.associateBy { it.name }

        // Build the primary constructor arguments of Error from the matching JSON fields
        val constructor = errorClass.primaryConstructor
        val args = constructor?.parameters?.map { parameter ->
            val property = propertyMap[parameter.name]
            property?.let { prop ->
                val name = prop.javaField?.getAnnotation(JsonKey::class.java)?.value ?: prop.name

                // Types are compared exactly. For non-null types the JSONObject getters throw
                // JSONException if the key is missing or cannot be converted, while nullable types
                // go to separate calls.
                when (prop.returnType) {
                    Boolean::class.createType() -> jsonObject.getBoolean(name)
                    Int::class.createType() -> jsonObject.getInt(name)
                    String::class.createType() -> jsonObject.getString(name)
                    Double::class.createType() -> jsonObject.getDouble(name)
                    Long::class.createType() -> jsonObject.getLong(name)
                    String::class.createType(nullable = true) -> g_2.A(name, jsonObject)
                    Int::class.createType(nullable = true) -> g_2.p(name, jsonObject)
                    Double::class.createType(nullable = true) -> g_2.o(name, jsonObject)
                    Long::class.createType(nullable = true) -> g_2.w(name, jsonObject)
                    Boolean::class.createType(nullable = true) -> g_2.d(jsonObject, name)
                    else -> {
                        when {
                            AdUtils.isListProperty(prop) -> {
                                val genericReturnType = prop.javaGetter?.genericReturnType
                                // The element class comes from the getter's generic return type;
                                // if that type is not parameterized, the argument falls through to
                                // null.
                                if (genericReturnType is ParameterizedType) {
                                    val classType = G_2.b(genericReturnType) as Class<*>
                                    return@let when {
                                        // String, Int and Long elements have their own readers;
                                        // any other element class is built one JSON object at a
                                        // time.
                                        classType.isAssignableFrom(String::class.java) -> g_2.E(name, jsonObject)
                                        classType.isAssignableFrom(Int::class.javaObjectType) -> g_2.u(name, jsonObject)
                                        classType.isAssignableFrom(Long::class.javaObjectType) -> g_2.y(name, jsonObject)
                                        else -> {
                                            val list = ArrayList<Any?>()
                                            // optJSONArray gives null for a missing key, so the
                                            // argument is then null rather than an empty list.
                                            val array = jsonObject.optJSONArray(name)
                                            array?.let {
                                                val length = array.length()
                                                var i = 0
                                                while (i < length) {
                                                    val objectString = array.getJSONObject(i).toString()
                                                    // Parses the element into the list and returns the next index
                                                    i = AppUtils.addJsonParam(classType, objectString, list, i)
                                                }
                                                list
                                            }
                                        }
                                    }
                                }
                                return@let null
                            }

                            // isNull is true for both an absent key and a JSON null, so other
                            // types are read as a nested object only when a real value is present.
                            jsonObject.isNull(name).not() -> {
                                val value = jsonObject.getJSONObject(name).toString()
                                g_2.e(value, prop.returnType.jvmErasure)
                            }

                            else -> null
                        }
                    }
                }

            }
        }?.toTypedArray()

        // A missing primary constructor makes constructor null, and the elvis turns that into a
        // JSONException.
        val error = constructor?.call(*(args ?: arrayOf()))
            ?: throw JSONException("Unable to parse json")
        error.taskId = data.taskId

        Log.e("[Ignite Svc Cxn API]", error.message.toString())

        val callback = {
            commandCompleteListener.onComplete(2)
        }

        // The listener is notified only when both conditions hold; in every other case onError
        // returns without a callback.
        if (retryable && error.code == 14) {
            callback.invoke()
        }

    }
}
