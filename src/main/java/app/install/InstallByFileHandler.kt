/*
 * Builds install errors and schedules install-by-file requests on top of InstallManager. When the
 * metadata bundle holds a JSON string under the application's uri key, createError rebuilds an
 * InstallByFileInfo from it by reflection. It matches each primary-constructor parameter to a
 * member property and to a JSON key, which is the JsonKey value or else the property name. The
 * error's application then comes from that object; if no string is found, createError falls back
 * to the parent. installApplications turns each request string into a validated install request
 * and passes the valid ones, as one string, to scheduleInstall with an AdBridge callback. The
 * feature version 2 goes both into the resource metadata and into every built request.
 */
package app.install

import app.ads5.AdUtils
import app.interstitial.AppUtils
import kotlin.reflect.jvm.jvmErasure

import app.actions2.IgniteSession
import android.content.Context
import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.models.Application
import com.welsavel.ignite.cl.aidl.client.models.error.InstallationError
import com.welsavel.ignite.cl.aidl.internal.models.InstallByFileInfo
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import app.connect.IgniteServiceStub
import app.handler.EventHandler
import entries.store.JsonKey
import app.mediation3.AdBridge
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.ParameterizedType
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter

/**
 * The constructor arguments go straight to InstallManager, but in a different order: eventHandler
 * comes before actionHandler.
 */
internal class InstallByFileHandler(
  connectionHandler: IgniteServiceStub,
  actionHandler: IgniteSession,
  eventHandler: EventHandler,
) : InstallManager(connectionHandler, eventHandler, actionHandler) {

  override val featureVersion = 2

  override fun applyResourceMetadata(context: Context?, metadata: Bundle): Bundle {
    // The parent fills the bundle first, so the putInt that follows overrides any
    // "sdkFeatureVersionCode" entry the parent may have written.
    super.applyResourceMetadata(context, metadata)
    metadata.putInt("sdkFeatureVersionCode", featureVersion)
    return metadata
  }

  override fun createError(
    code: Int,
    message: String,
    metadata: Bundle,
    application: Application?,
    data: InstallationError.ErrorData?,
  ): InstallationError =
    metadata.getString(application?.uri)?.let { jsonString ->
      val json = JSONObject(jsonString)

      // A missing primary constructor throws out of createError instead of falling back to
      // super.createError.
      val ctor = InstallByFileInfo::class.primaryConstructor
        ?: throw JSONException("Unable to parse json")

      // Arguments are passed by position in constructor order. A parameter with no property of the
      // same name gets null, so that parameter must accept null. For example, a property
      // initialFileUri with no JsonKey is read from the key "initialFileUri".
      ctor.call(
        *ctor.parameters.map { param ->
          // find property that matches the parameter name
          val prop = InstallByFileInfo::class
            .memberProperties
            .firstOrNull { it.name == param.name } ?: return@map null

          // get the key value from JsonKey annotation, falling back to the property name
          val key = prop.javaField?.annotations
            ?.filterIsInstance<JsonKey>()
            ?.firstOrNull()?.value ?: prop.name

          // Types are matched by exact KType equality, and createType() defaults to non-nullable,
          // so String? never matches the String case. The JSONObject getters throw JSONException
          // when the key is absent or has the wrong type.
          when (prop.returnType) {
            Boolean::class.createType() -> json.getBoolean(key)
            Int::class.createType() -> json.getInt(key)
            String::class.createType() -> json.getString(key)
            Double::class.createType() -> json.getDouble(key)
            Long::class.createType() -> json.getLong(key)

            // Nullable basic types go to helpers instead of the throwing getters above.
            String::class.createType(nullable = true) -> g_2.A(key, json)
            Int::class.createType(nullable = true) -> g_2.p(key, json)
            Double::class.createType(nullable = true) -> g_2.o(key, json)
            Long::class.createType(nullable = true) -> g_2.w(key, json)
            Boolean::class.createType(nullable = true) -> g_2.d(json, key)

            else ->
              if (AdUtils.isListProperty(prop)) { // get list by the list generic type
                // If the getter is missing or its return type is not parameterized, the argument
                // becomes null.
                val parameterType = prop.javaGetter?.genericReturnType
                if (parameterType !is ParameterizedType) return@map null
                val paramKlass = G_2.b(parameterType) as Class<*>
                when {
                  // isAssignableFrom is also true for supertypes, so a List<Any> element class
                  // (Object) takes this String branch. The order of these checks therefore
                  // matters.
                  paramKlass.isAssignableFrom(java.lang.String::class.java) -> g_2.E(key, json)
                  paramKlass.isAssignableFrom(Integer::class.java) -> g_2.u(key, json)
                  paramKlass.isAssignableFrom(java.lang.Long::class.java) -> g_2.y(key, json)
                  else -> {
                    // If the key is absent or its value is not an array, the argument is null
                    // rather than an empty list. getJSONObject throws on any element that is not
                    // an object.
                    val items = ArrayList<Any?>()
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
                // isNull is true both for an absent key and for JSON null, so both give a null
                // argument. getJSONObject throws if the value is some other non-object.
                if (!json.isNull(key)) {
                  g_2.e(json.getJSONObject(key).toString(), prop.returnType.jvmErasure)
                } else {
                  null
                }
              }
          }
        }.toTypedArray()
      ) ?: throw JSONException("Unable to parse json")
    }
      ?.let {
        // The application is rebuilt from the parsed info, so its uri is initialFileUri and not
        // the uri of the incoming application.
        InstallationError(
          code = code,
          message = message,
          partnerMetaData = metadata.getString("partnerMetadata"),
          application = Application(
            uri = it.initialFileUri,
            packageName = it.packageName,
          )
        )
      } ?: super.createError(code, message, metadata, application, data)

  override fun installApplications(
    list: List<String>,
    metadata: Bundle,
    params: InstallParams,
    enqueue: Boolean,
    isRecover: Boolean,
  ) {
    // The sequence builds and validates each string before moving to the next. mapNotNull drops
    // the requests that fail validation.
    @Suppress("UNCHECKED_CAST")
    val installList = (list as List<String>).asSequence()
      .mapNotNull {
        val app = applicationHelper.buildInstallRequest(
          jsonString = it,
          adMetadata = metadata,
          context = params.context,
          featureVersion = featureVersion,
        )

        // enqueue, isRecover and the raw string are only forwarded to validateRequest, which
        // decides whether the request is kept.
        if (validateRequest(enqueue, isRecover, app, metadata, it, params.callback)) {
          applicationHelper.toJson(app!!)
        } else {
          null
        }
      }
      .toList()

    // When nothing passes validation, no AdBridge is created and nothing is scheduled.
    if (installList.isEmpty()) return

    // List.toString joins the entries as "[a, b]". That same string is both AdBridge's identifier
    // and the first argument of scheduleInstall.
    val jsonIds = installList.toString()
    val callback = AdBridge(jsonIds, params.callback, metadata)
    scheduleInstall(jsonIds, params.callback, metadata, params.action, callback)
  }
}
