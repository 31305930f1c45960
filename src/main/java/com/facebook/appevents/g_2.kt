package com.facebook.appevents

import android.content.Context
import android.webkit.WebView
import entries.store.JsonKey
import tech.jalvalor.core_sdk.core.AdRequestInfo
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.jvmErasure
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * JSON helpers of the ignite client's models: nullable reads of one value, reads of lists of
 * strings and numbers, and the reflective mapping of a model class to and from a JSONObject. A
 * model field's JSON key is its [JsonKey] value, else the property name.
 */
object g_2 {
    /** Whether the ad unit's render settings for this SSP are enabled (false when it has none). */
    @JvmStatic
    fun k(sspName: String, adUnitInfo: AdRequestInfo): Boolean =
        adUnitInfo.renderSettings.firstOrNull { it.label == sspName }?.enabled ?: false

    /**
     * A web traffic offer's "web_traffic_header" object as the header's settings; absent values
     * take empty texts, no pages, size 0 and, for the spinner, the default colour.
     */
    @JvmStatic
    fun b(json: JSONObject?): ad.header.WebTrafficHeaderConfig {
        val header = json ?: JSONObject()
        fun text(key: String) = if (header.isNull(key)) "" else header.optString(key)
        val pages = header.optJSONArray("pages")
        return ad.header.WebTrafficHeaderConfig(
            title = text("title"),
            pages = if (pages == null) emptyList() else List(pages.length()) { pages.optString(it) },
            countDownFormat = text("count_down_format"),
            pageCountColor = text("page_count_color"),
            progress = A("progress_spinner_color", header),
            closeLabel = text("close_label"),
            buttonAccentColor = text("button_accent_color"),
            nextButtonText = text("next_button_text"),
            nextButtonColor = text("next_button_color"),
            nextButtonWidth = header.optInt("next_button_width", 0),
            nextButtonHeight = header.optInt("next_button_height", 0),
            finishButtonText = text("finish_button_text"),
            finishButtonColor = text("finish_button_color"),
            finishButtonWidth = header.optInt("finish_button_width", 0),
            finishButtonHeight = header.optInt("finish_button_height", 0),
        )
    }

    /** A new web view for an offer page's container. */
    @JvmStatic
    fun c(context: Context): WebView = WebView(context)

    // ---- one nullable value; a missing key or JSON null gives null ----

    @JvmStatic
    fun A(key: String, json: JSONObject): String? = if (json.isNull(key)) null else json.getString(key)

    @JvmStatic
    fun p(key: String, json: JSONObject): Int? = if (json.isNull(key)) null else json.getInt(key)

    @JvmStatic
    fun o(key: String, json: JSONObject): Double? = if (json.isNull(key)) null else json.getDouble(key)

    @JvmStatic
    fun w(key: String, json: JSONObject): Long? = if (json.isNull(key)) null else json.getLong(key)

    @JvmStatic
    fun d(json: JSONObject, key: String): Boolean? = if (json.isNull(key)) null else json.getBoolean(key)

    // ---- lists; a missing key or a value that is not an array gives null ----

    @JvmStatic
    fun E(key: String, json: JSONObject): List<String>? =
        json.optJSONArray(key)?.let { array -> List(array.length()) { array.getString(it) } }

    @JvmStatic
    fun u(key: String, json: JSONObject): List<Int>? =
        json.optJSONArray(key)?.let { array -> List(array.length()) { array.getInt(it) } }

    @JvmStatic
    fun y(key: String, json: JSONObject): List<Long>? =
        json.optJSONArray(key)?.let { array -> List(array.length()) { array.getLong(it) } }

    // ---- models ----

    private fun keyOf(property: KProperty1<*, *>): String =
        property.javaField?.annotations?.filterIsInstance<JsonKey>()?.firstOrNull()?.value ?: property.name

    /**
     * Builds an instance of [klass] from [text] through its primary constructor: each parameter
     * reads the same-named property's key. A non-null scalar that is missing or mistyped throws
     * [JSONException]; so does a class without a primary constructor.
     */
    @JvmStatic
    fun e(text: String, klass: KClass<*>): Any? {
        val json = JSONObject(text)
        val constructor = klass.primaryConstructor ?: throw JSONException("Unable to parse json")
        val properties = klass.memberProperties
        val args = constructor.parameters.map { param ->
            val property = properties.firstOrNull { it.name == param.name } ?: return@map null
            val key = keyOf(property)
            when (property.returnType) {
                Boolean::class.createType() -> json.getBoolean(key)
                Int::class.createType() -> json.getInt(key)
                String::class.createType() -> json.getString(key)
                Double::class.createType() -> json.getDouble(key)
                Long::class.createType() -> json.getLong(key)
                String::class.createType(nullable = true) -> A(key, json)
                Int::class.createType(nullable = true) -> p(key, json)
                Double::class.createType(nullable = true) -> o(key, json)
                Long::class.createType(nullable = true) -> w(key, json)
                Boolean::class.createType(nullable = true) -> d(json, key)
                else -> if (List::class.java.isAssignableFrom(property.returnType.jvmErasure.java)) {
                    readList(json, key, property)
                } else if (json.isNull(key)) {
                    null
                } else {
                    e(json.getJSONObject(key).toString(), property.returnType.jvmErasure)
                }
            }
        }
        return constructor.call(*args.toTypedArray())
    }

    private fun readList(json: JSONObject, key: String, property: KProperty1<*, *>): List<Any?>? {
        val itemType = property.returnType.arguments.firstOrNull()?.type?.jvmErasure ?: return null
        return when (itemType) {
            String::class -> E(key, json)
            Int::class -> u(key, json)
            Long::class -> y(key, json)
            else -> json.optJSONArray(key)?.let { array ->
                List(array.length()) { e(array.getJSONObject(it).toString(), itemType) }
            }
        }
    }

    /** The JSONObject of a model [value] of class [klass]; the reverse of [e]. */
    @JvmStatic
    fun h(klass: KClass<*>, value: Any): JSONObject {
        val json = JSONObject()
        for (property in klass.memberProperties) {
            if (property.javaField == null && property.javaGetter == null) continue
            json.put(keyOf(property), toJsonValue(property.getter.call(value)))
        }
        return json
    }

    private fun toJsonValue(value: Any?): Any = when (value) {
        null -> JSONObject.NULL
        is String, is Number, is Boolean -> value
        is List<*> -> JSONArray().also { array -> value.forEach { array.put(toJsonValue(it)) } }
        else -> h(value::class, value)
    }
}
