package app.connect

import app.ads5.AdUtils

import android.content.Context
import app.actions2.IgniteSession
import app.config.AdConfigHolder
import app.config.AnimationConfig
import app.config.ColorConfig
import app.config.LayoutConfig
import app.config.RetryConfig
import app.config.SizeConfig
import app.config.StyleConfig
import app.config.ViewConfig
import app.handler.EventHandler
import app.install.InstallByFileHandler
import app.install.InstallManager
import bundle.params.BundleParams
import kotlin.reflect.jvm.jvmErasure
import com.welsavel.ignite.cl.aidl.internal.models.AIDLVersion
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.moloco.sdk.internal.publisher.G_2
import components.ServiceComponents
import entries.store.JsonKey
import features.FeatureType
import records.TimedRecord
import features.flagList
import features.intCall
import features.objectCall
import features.stringIdentifier
import features.typeBoolean
import features.typeBooleanCall
import features.typeLongCall
import features.typeLongIdentity
import features.typeObject
import features.typeStringCall
import ignite.IgniteHandler
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.full.withNullability
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds ServiceComponents from an action string. It decodes Data, fills AIDLVersion's primary
 * constructor by reflection from the JSON, then wires the parsed features and the ignite listener
 * into every component.
 */
class AidlConfigParser {
    @Throws(JSONException::class)
    fun parseFromJson(
        ignite: IgniteServiceStub?,
        action: String,
        context: Context,
        connectCallback: IgniteServiceConnection,
        clientId: String?,
        clientSecret: String
    ): ServiceComponents {
        // The decoded jsonData must be a JSON object, or the JSONObject constructor throws the
        // declared JSONException.
        val data = Data.fromJson(action)
        val jsonObject = JSONObject(data.jsonData)
        val properties = AIDLVersion::class.memberProperties

        // Build the constructor arguments from the JSON values matching each parameter.
        val constructor = AIDLVersion::class.primaryConstructor
        // Arguments come out in constructor parameter order so the spread call below lines up by
        // position. A parameter with no property of the same name gets null.
        val args = constructor?.parameters?.map { param ->
            val prop = properties.find { it.name == param.name }

            if (prop != null) {
                // A JsonKey annotation on the backing field overrides the key. Without one the
                // property name is the key, so renaming a property changes which JSON entry it
                // reads.
                val annotation = prop.javaField?.annotations
                    ?.filterIsInstance<JsonKey>()
                    ?.firstOrNull()
                val key = annotation?.value ?: prop.name
                val paramType = prop.returnType

                when {
                    // Non-null types use the strict getters, which throw JSONException on a
                    // missing or mistyped key and fail the whole parse.
                    paramType == Boolean::class.createType() -> jsonObject.getBoolean(key)
                    paramType == Int::class.createType() -> jsonObject.getInt(key)
                    paramType == String::class.createType() -> jsonObject.getString(key)
                    paramType == Double::class.createType() -> jsonObject.getDouble(key)
                    paramType == Long::class.createType() -> jsonObject.getLong(key)

                    // KType equality includes nullability, so a nullable type never matches the
                    // non-null branches above and lands here instead.
                    paramType == String::class.createType().withNullability(true) ->
                        com.facebook.appevents.g_2.A(key, jsonObject)
                    paramType == Int::class.createType().withNullability(true) ->
                        com.facebook.appevents.g_2.p(key, jsonObject)
                    paramType == Double::class.createType().withNullability(true) ->
                        com.facebook.appevents.g_2.o(key, jsonObject)
                    paramType == Long::class.createType().withNullability(true) ->
                        com.facebook.appevents.g_2.w(key, jsonObject)
                    paramType == Boolean::class.createType().withNullability(true) ->
                        com.facebook.appevents.g_2.d(jsonObject, key)

                    // The element class comes from the getter's generic return type. A getter that
                    // is not parameterized gives null for the whole property.
                    AdUtils.isListProperty(prop) -> {
                        val listAction = prop.javaGetter?.genericReturnType as? ParameterizedType
                        if (listAction != null) {
                            val listType = G_2.b(listAction) as Class<*>
                            when {
                                listType.isAssignableFrom(String::class.java) -> com.facebook.appevents.g_2.E(key, jsonObject)
                                listType.isAssignableFrom(Int::class.javaObjectType) -> com.facebook.appevents.g_2.u(key, jsonObject)
                                listType.isAssignableFrom(Long::class.javaObjectType) -> com.facebook.appevents.g_2.y(key, jsonObject)
                                else -> {
                                    // Treat as objects
                                    val list = mutableListOf<Any?>()
                                    // A missing key or a non-array value gives null, not an empty
                                    // list. Every element must be a JSON object, or getJSONObject
                                    // throws.
                                    val jsonArray = jsonObject.optJSONArray(key)
                                    if (jsonArray == null) {
                                        null
                                    } else {
                                        for (i in 0 until jsonArray.length()) {
                                            // Each element is re-serialized and parsed on its own
                                            // as listType, keeping array order.
                                            list.add(com.facebook.appevents.g_2.e(jsonArray.getJSONObject(i).toString(), listType.kotlin))
                                        }
                                        list
                                    }
                                }
                            }
                        } else null
                    }

                    // Any other type is read as a nested JSON object only when the key is present
                    // and not JSON null. A value that is present but not an object throws here.
                    !jsonObject.isNull(key) -> com.facebook.appevents.g_2.e(
                        jsonObject.getJSONObject(key).toString(),
                        prop.returnType.jvmErasure
                    )
                    else -> null
                }
            } else null
        }

        // A missing primary constructor ends in the JSONException at the bottom rather than a null
        // result.
        return AIDLVersion::class.primaryConstructor?.call(*(args?.toTypedArray() ?: emptyArray()))?.let {
            val capabilities: List<TimedRecord>? = it.features?.map { feature ->
                val featureType = try {
                    // Unknown type names are dropped by filterNotNull instead of failing the
                    // parse.
                    FeatureType.valueOf(feature.type)
                } catch (e: IllegalArgumentException) {
                    null
                }
                featureType?.let { type ->
                    val factory = when (type.ordinal) {
                        0 -> ::typeLongIdentity
                        1 -> ::stringIdentifier
                        2 -> ::intCall
                        3 -> ::typeBooleanCall
                        4 -> ::typeStringCall
                        5 -> ::flagList
                        6 -> ::typeLongCall
                        7 -> ::typeBoolean
                        8 -> ::typeObject
                        9 -> ::objectCall
                        else -> throw NoWhenBranchMatchedException()
                    }
                    factory(feature.versionCode, feature.description)
                }
            }?.filterNotNull()

            // Every config shares the same ignite listener. The capabilities run last, after all
            // listeners are set, so a record can overwrite any of them.
            val config: AdConfigHolder.() -> Unit = {
                sizeConfig.listener = ignite
                viewConfig.listener = ignite
                viewConfig.context = context
                viewConfig.adView = connectCallback
                viewConfig.title = clientId
                viewConfig.subtitle = clientSecret
                animationConfig.listener = ignite
                progressConfig.listener = ignite
                timeConfig.listener = ignite
                delayConfig.listener = ignite
                sizeAlt.listener = ignite
                retryConfig.listener = ignite
                colorConfig.listener = ignite
                styleConfig.listener = ignite
                capabilities?.forEach { record -> record.applyTo(this) }
            }

            // Call config with argument.
            val apply: AdConfigHolder = AdConfigHolder().apply(config)

            // Each component is built from its config; the version checks pick the implementation.
            val layout: LayoutConfig = apply.sizeConfig
            val event = layout.run {
                val horzPadding = gravity
                val vertPadding = padding
                val listenerValue = listener
                if (horzPadding > 1 && vertPadding > 1) {
                    // Built first because the session and every later component take this event
                    // handler.
                    EventHandler(listenerValue, 6)
                } else {
                    EventHandler(listenerValue, 6)
                }
            }
            val view: ViewConfig = apply.viewConfig
            val session = view.run {
                val width = width
                val height = height
                val listener = listener
                val context = this.context
                val adView = adView
                val title = title
                val subtitle = subtitle
                if (height > 1 && width > 1) {
                    // Context and adView are held weakly, so the session alone does not keep them
                    // alive.
                    IgniteSession(event, listener, WeakReference(context), WeakReference(adView), title, subtitle)
                } else {
                    IgniteSession(event, listener, WeakReference(context), WeakReference(adView), title, subtitle)
                }
            }
            val bundle: AnimationConfig = apply.animationConfig
            val animation = bundle.run {
                val listenerValue = listener
                val easing = easing
                val durationMillis = durationMillis
                if (easing > 1 && durationMillis > 1)
                    return@run BundleParams(listenerValue, session, event)
                BundleParams(listenerValue, session, event)
            }
            val spec = apply.progressConfig
            val progressParams = run {
                val listener = spec.listener
                val max = spec.max
                val progress = spec.progress
                if (max > 1 && progress > 1)
                    return@run BundleParams(listener, session, event)
                BundleParams(listener, session, event)
            }
            val params = apply.timeConfig
            val timeParams = run {
                val listener = params.listener
                val endMillis = params.endMillis
                val startMillis = params.startMillis
                if (endMillis > 1 && startMillis > 1)
                    return@run BundleParams(listener, session, event)
                BundleParams(listener, session, event)
            }
            val delay = apply.delayConfig
            val delayParams = run {
                val serviceStub = delay.listener
                val repeatCount = delay.repeatCount
                val delayMillis = delay.delayMillis
                if (repeatCount > 1 && delayMillis > 1)
                    return@run BundleParams(serviceStub, session, event)
                BundleParams(serviceStub, session, event)
            }
            val dimension: SizeConfig = apply.sizeAlt
            val sizeHandler = run {
                val serviceStub = dimension.listener
                val maxValue = dimension.maxValue
                val minValue = dimension.minValue
                if (maxValue > 1 && minValue > 1)
                    return@run IgniteHandler(serviceStub, event, session, maxValue)
                IgniteHandler(serviceStub, event, session, maxValue)
            }
            val retryConfig: RetryConfig = apply.retryConfig
            val installHandler = retryConfig.run {
                val listenerValue = listener
                val retryDelay = retryDelay
                val retryCount = retryCount
                // InstallByFileHandler is used only when both values are at least 2. For example,
                // delay 3 and count 2 selects it, while delay 3 and count 1 falls back to
                // InstallManager.
                if (retryDelay < 2 && retryCount < 2)
                    return@run InstallManager(listenerValue, event, session)
                if (retryDelay < 2 || retryCount < 2) {
                    InstallManager(listenerValue, event, session)
                } else {
                    InstallByFileHandler(listenerValue, session, event)
                }
            }
            val colorConfig: ColorConfig = apply.colorConfig
            val colorParams = colorConfig.run {
                val listenerValue = listener
                val secondaryColor = secondaryColor
                val primaryColor = primaryColor
                // This uses >= 1, not > 1. If either colour is below 1, the params carry only the
                // event, with null listener and session. For example, primary 1 and secondary 0
                // gives BundleParams(null, null, event).
                if (secondaryColor >= 1 && primaryColor >= 1)
                    return@run BundleParams(listenerValue, session, event)
                BundleParams(null, null, event)
            }
            val styleConfig: StyleConfig = apply.styleConfig
            val styleParams = styleConfig.run {
                val textSize = textSize
                val lineHeight = lineHeight
                val listenerValue = listener
                // Same rule as the colours: textSize and lineHeight must both be at least 1, or
                // the listener and session are dropped.
                if (textSize >= 1 && lineHeight >= 1)
                    return@run BundleParams(listenerValue, session, event)
                BundleParams(null, null, event)
            }
            return ServiceComponents().apply {
                updateCashConfig = event
                gameResult = session
                animationParams = animation
                eventHandler = progressParams
                handlerCheckBooster = timeParams
                postCustomEvent = delayParams
                igniteHandler = sizeHandler
                endCurrentRoom = installHandler
                requestTileType = colorParams
                logFilter = styleParams
            }
        } ?: throw JSONException("Unable to parse json")
    }
}
