/*
 * Parses a JSONArray into ApplicationRequestData objects and emits them to a Flow collector one by
 * one, in array order. Each element is mapped onto the primary constructor by matching each
 * parameter to a member property and to a JSON key, which is the JsonKey value or else the
 * property name. Basic types use typed getters, and lists and nested objects take separate paths.
 * A missing required key or a wrong type throws JSONException, which stops emission after the
 * elements already emitted.
 */
package app.install

import app.ads5.AdUtils
import app.interstitial.AppUtils
import kotlin.reflect.jvm.jvmErasure

import com.welsavel.ignite.cl.aidl.client.models.ApplicationRequestData
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import entries.store.JsonKey
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.ParameterizedType
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter

class RequestDataParser(private val array: JSONArray) {
  /**
   * parse is suspend because emit suspends. A collector receives each element as soon as it is
   * built, so it can have earlier items before a later element fails.
   */
  suspend fun parse(collector: FlowCollector<ApplicationRequestData>) {
    for (i in 0 until array.length()) {
      // getJSONObject throws when the array element is not an object.
      val json = JSONObject(array.getJSONObject(i).toString())

      // The constructor is looked up again for each element. If it is missing, the first element
      // throws before anything is emitted.
      val ctor = ApplicationRequestData::class.primaryConstructor
        ?: throw JSONException("Unable to parse json")
      val parameters = ctor.parameters

      collector.emit(
        ctor.call(
          *parameters.map { param ->
            // find property that matches the parameter name
            val prop = ApplicationRequestData::class
              .memberProperties
              .firstOrNull { it.name == param.name } ?: return@map null

            // get the key value from JsonKey annotation, falling back to the property name
            val key = prop.javaField?.annotations
              ?.filterIsInstance<JsonKey>()
              ?.firstOrNull()?.value ?: prop.name

            // A non-null Int property "count" is read with getInt("count"), which throws if the
            // key is absent. A property typed Int? skips to the helper branch below.
            when (prop.returnType) {
              Boolean::class.createType() -> json.getBoolean(key)
              Int::class.createType() -> json.getInt(key)
              String::class.createType() -> json.getString(key)
              Double::class.createType() -> json.getDouble(key)
              Long::class.createType() -> json.getLong(key)

              String::class.createType(nullable = true) -> g_2.A(key, json)
              Int::class.createType(nullable = true) -> g_2.p(key, json)
              Double::class.createType(nullable = true) -> g_2.o(key, json)
              Long::class.createType(nullable = true) -> g_2.w(key, json)
              Boolean::class.createType(nullable = true) -> g_2.d(json, key)

              else ->
                if (AdUtils.isListProperty(prop)) { // get list by the list generic type
                  val parameterType = prop.javaGetter?.genericReturnType
                  // The argument is null when the getter is missing or its return type lacks type
                  // arguments.
                  if (parameterType !is ParameterizedType) return@map null
                  val paramKlass = G_2.b(parameterType) as Class<*>
                  when {
                    paramKlass.isAssignableFrom(java.lang.String::class.java) -> g_2.E(
                      key,
                      json
                    )

                    // javaObjectType yields the boxed classes Integer and Long, the same classes
                    // the handler names directly.
                    paramKlass.isAssignableFrom(Int::class.javaObjectType) -> g_2.u(key, json)
                    paramKlass.isAssignableFrom(Long::class.javaObjectType) -> g_2.y(key, json)
                    else -> {
                      val items = ArrayList<Any?>()
                      // If the key is absent or its value is not an array, the argument is null.
                      // Each element must be a JSON object, or getJSONObject throws.
                      val jsonArray = json.optJSONArray(key)
                      if (jsonArray != null) {
                        val length = jsonArray.length()
                        var index = 0
                        while (index < length) {
                          // adds the parsed element and yields the next index
                          index = AppUtils.addJsonParam(
                            paramKlass,
                            jsonArray.getJSONObject(index).toString(),
                            items,
                            index
                          )
                        }
                        items
                      } else {
                        null
                      }
                    }
                  }
                } else {
                  // Both an absent key and JSON null give null. Any other non-object value makes
                  // getJSONObject throw.
                  if (!json.isNull(key)) {
                    g_2.e(json.getJSONObject(key).toString(), prop.returnType.jvmErasure)
                  } else {
                    null
                  }
                }
            }
          }.toTypedArray()
        ) ?: throw JSONException("Unable to parse json")
      )
    }
  }
}
