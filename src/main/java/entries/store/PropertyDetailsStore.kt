/*
 * Serializes a PropertyDetails object into a flat JSON string by reflecting over its declared
 * properties and stores it under one key in private shared preferences. Each property's JSON key
 * is taken from a JsonKey annotation on its backing field when present. Scalar properties are put
 * directly, list properties are put after inspecting their element type, null values become
 * JSONObject.NULL and other values go through g_2.h first. Writes use commit, so the call blocks
 * until the preferences are written.
 */
package entries.store

import android.content.Context
import android.content.SharedPreferences
import com.welsavel.ignite.cl.aidl.client.models.PropertyDetails
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import java.lang.reflect.ParameterizedType
import kotlin.reflect.full.createType
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.withNullability
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.jvmErasure
import app.ads5.AdUtils
import org.json.JSONObject

/**
 * Saves the [PropertyDetails] in prefs as JSON, or removes them when null.
 */
class PropertyDetailsStore(context: Context) {
    /**
     * Private preference file; the only key this class touches is KEY_ONE_DT_ID.
     */
    val prefs: SharedPreferences =
        context.getSharedPreferences(
            /* name     = */ "SERVICE_LAYER_SHARED_PREF",
            /* mode     = */ Context.MODE_PRIVATE
        )

    fun savePropertyDetails(propertyDetails: PropertyDetails?) {
        // A null argument skips serialization entirely and falls to the elvis branch, which
        // deletes any stored JSON.
        propertyDetails?.let { details ->
            val editor = prefs.edit()
            val json = JSONObject().apply {
                PropertyDetails::class.declaredMemberProperties.forEach { property ->
                    val value = property.call(details)
                    // The JSON key comes from the field's annotation, falling back to the property name
                    val name = property.javaField?.annotations
                        ?.filterIsInstance<JsonKey>()
                        ?.let { it.firstOrNull() as JsonKey? }
                        ?.value
                        ?: property.name
                    // KType equality distinguishes nullability, so Int and Int? need separate
                    // branches; any type not listed, such as a list or nested object, reaches
                    // else.
                    when (property.returnType) {
                        Boolean::class.createType() -> put(name, value)
                        Int::class.createType() -> put(name, value)
                        String::class.createType() -> put(name, value)
                        Double::class.createType() -> put(name, value)
                        Long::class.createType() -> put(name, value)
                        Boolean::class.createType().withNullability(true) -> put(name, value)
                        String::class.createType().withNullability(true) -> put(name, value)
                        Int::class.createType().withNullability(true) -> put(name, value)
                        Double::class.createType().withNullability(true) -> put(name, value)
                        Long::class.createType().withNullability(true) -> put(name, value)
                        else -> {
                            // A list property whose getter's generic return type is not
                            // parameterized is left out of the JSON entirely.
                            if (AdUtils.isListProperty(property)) {
                                val genericReturnType = property.javaGetter?.genericReturnType
                                if (genericReturnType is ParameterizedType) {
                                    // The cast assumes G_2.b yields a Class; any other result
                                    // throws ClassCastException.
                                    val elementType = G_2.b(genericReturnType) as Class<*>
                                    when {
                                        elementType.isAssignableFrom(String::class.java) -> put(name, value)
                                        elementType.isAssignableFrom(Int::class.java) -> put(name, value)
                                        else -> put(name, value as List<*>)
                                    }
                                }
                            } else if (value == null) {
                                // Null non-scalar values are stored as JSONObject.NULL so the key
                                // still appears in the JSON.
                                put(name, JSONObject.NULL)
                            } else {
                                // The property's erased class is passed along with the value.
                                put(name, g_2.h(property.returnType.jvmErasure, value))
                            }
                        }
                    }
                }
            }.toString()
            // The whole object is stored as one string, so each save replaces the previous JSON
            // completely.
            editor.putString("KEY_ONE_DT_ID", json).commit()
        } ?: prefs.edit().remove("KEY_ONE_DT_ID").commit()
    }
}
