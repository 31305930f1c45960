/*
 * Turns JSON result strings from a remote action into typed objects and hands them on, logging
 * through the optional status listener. Progress and finish messages go straight to parsers in the
 * TaskResponseParser base. Success and error messages are first unwrapped as Data, and its
 * jsonData is then mapped by Kotlin reflection onto the primary constructor of Application or
 * AIDLInstallationError. A parsed Application becomes a PerformActionResponse passed to
 * completeAndDispatch with both callbacks. A parsed error goes to handleError with lambdas that
 * report completion codes 3 or 2 to the command-complete listener.
 */
package app.details

import app.ads5.AdUtils
import app.logging.LogHelper
import kotlin.reflect.jvm.jvmErasure

import chain.TaskChain as CommandCompleteListener
import app.handler.EventHandler
import app.interstitial.AppUtils
import app.util.Helpers
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.Application
import com.welsavel.ignite.cl.aidl.client.models.PerformActionResponse
import com.welsavel.ignite.cl.aidl.internal.models.AIDLInstallationError
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import entries.store.JsonKey
import java.lang.reflect.ParameterizedType
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.full.withNullability
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import org.json.JSONException
import org.json.JSONObject

/**  Callback that parses service responses and passes the results to the client. */
class ActionResponseCallback(val statusListener: EventHandler?,
                                      val commandCompleteListener: CommandCompleteListener,
                                      val responseCallback: IResponseCallback?,
                                      enabled: Boolean) : TaskResponseParser(enabled) {
    /**
     * Logs the progress text only when a status listener was supplied, then always passes it with
     * the client callback to the inherited deferred parser.
     */
    override fun onProgress(progress: String?) {
        statusListener?.let {
            LogHelper.logWithData("Installation started for ", progress, it)
        }
        parseTaskInfoDeferred(progress, responseCallback)
    }

    /**
     * Builds an Application from the success payload. When outputMessage is null only the log line
     * runs and nothing is dispatched or completed.
     */
    override fun onSuccess(outputMessage: String?) {
        statusListener?.let {
            LogHelper.logWithData("Launch successful for ", outputMessage, it)
        }
        outputMessage?.let {
            // The outer JSON is unwrapped first: its jsonData string holds the Application fields,
            // while taskId and partnerMetadata are read from Data itself for the response below.
            val data: Data = Data.fromJson(it)
            val jsonObj = JSONObject(data.jsonData)
            val properties = Application::class.memberProperties
            val constructor = Application::class.primaryConstructor
            // Yields one value per constructor parameter, in parameter order, so the list can be
            // spread into call. A parameter with no member property of the same name yields null.
            val values = constructor?.parameters?.map { param ->
                properties.firstOrNull { it.name == param.name }?.let { prop ->
                    val field = prop.javaField
                    // The key comes from a JsonKey annotation on the backing field when present.
                    // For example, a property count whose field carries JsonKey with value "total"
                    // is read from "total", and without the annotation it is read from "count".
                    val name = field?.annotations?.firstNotNullOfOrNull { it as? JsonKey }?.value ?: prop.name
                    // Types are compared as exact KTypes, so a non-null Int matches only the Int
                    // branch and Int? only its nullable branch. Every other type, including lists
                    // and nested classes, falls to the else branch.
                    when (prop.returnType) {
                        // Non-null types use the strict JSONObject getters, which throw
                        // JSONException when the key is absent or the value cannot be converted,
                        // ending the whole parse.
                        Boolean::class.createType() -> jsonObj.getBoolean(name)
                        Int::class.createType() -> jsonObj.getInt(name)
                        String::class.createType() -> jsonObj.getString(name)
                        Double::class.createType() -> jsonObj.getDouble(name)
                        Long::class.createType() -> jsonObj.getLong(name)

                        // Nullable types go through separate g_2 calls, one per type; the Boolean
                        // one takes the object and key in the opposite order from the others.
                        String::class.createType().withNullability(true) -> g_2.A(name, jsonObj)
                        Int::class.createType().withNullability(true) -> g_2.p(name, jsonObj)
                        Double::class.createType().withNullability(true) -> g_2.o(name, jsonObj)
                        Long::class.createType().withNullability(true) -> g_2.w(name, jsonObj)
                        Boolean::class.createType().withNullability(true) -> g_2.d(jsonObj, name)

                        else -> {
                            when {
                                // For list properties the element class is taken from the getter's
                                // generic return type; a getter type that is not parameterized
                                // gives null.
                                AdUtils.isListProperty(prop) -> {
                                    when (val type = prop.javaGetter?.genericReturnType) {
                                        is ParameterizedType -> {
                                            // If G_2.b returns anything other than a Class, this
                                            // cast throws ClassCastException.
                                            val elementType = G_2.b(type) as Class<*>
                                            when {
                                                // isAssignableFrom asks whether a String fits the
                                                // element type, so an element type of Any or
                                                // CharSequence also takes this branch. Int and Long
                                                // are compared as the boxed classes that List<Int>
                                                // and List<Long> elements erase to.
                                                elementType.isAssignableFrom(String::class.java) -> {
                                                    g_2.E(name, jsonObj)
                                                }
                                                elementType.isAssignableFrom(Int::class.javaObjectType) -> {
                                                    g_2.u(name, jsonObj)
                                                }
                                                elementType.isAssignableFrom(Long::class.javaObjectType) -> {
                                                    g_2.y(name, jsonObj)
                                                }
                                                else -> {
                                                    // For other element classes, a missing or non-array
                                                    // value gives null. Every entry must be a JSON
                                                    // object, because getJSONObject throws otherwise.
                                                    // Each entry is handed over as a JSON string
                                                    // together with the element class, the list being
                                                    // filled and the current index.
                                                    jsonObj.optJSONArray(name)?.let { array ->
                                                        ArrayList<Any?>().apply {
                                                            val length = array.length()
                                                            var index = 0
                                                            // the helper returns the index to continue from
                                                            while (index < length) {
                                                                index = AppUtils.addJsonParam(elementType, array.getJSONObject(index).toString(), this, index)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        else -> null
                                    }
                                }
                                else -> {
                                    // Any other type is read as a nested object. isNull is true
                                    // both for a missing key and for an explicit JSON null, which
                                    // gives null here, while a present value that is not an object
                                    // makes getJSONObject throw.
                                    if (!jsonObj.isNull(name)) {
                                        // The nested object is re-serialized and passed with the
                                        // property's erased class, so generic arguments of that
                                        // type are not passed on.
                                        g_2.e(jsonObj.getJSONObject(name).toString(), prop.returnType.jvmErasure)
                                    } else {
                                        null
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Without a primary constructor this throws JSONException. Otherwise the collected
            // values are spread positionally into call, so their count and types must line up with
            // the parameters.
            val application: Application = constructor?.call(*(values?.toTypedArray() ?: emptyArray<Any?>()))?: throw JSONException("Unable to parse json")
            // taskId is asserted non-null, so a Data without a taskId throws NullPointerException
            // before anything is dispatched.
            completeAndDispatch(
                PerformActionResponse(data.taskId!!,application,data.partnerMetadata), responseCallback,commandCompleteListener)
        }
    }

    /**
     * Finish messages are not logged and go to parseTaskInfo, not the deferred variant used for
     * progress.
     */
    override fun onFinish(outputMessage: String?) {
        parseTaskInfo(outputMessage, responseCallback)
    }

    /**
     * Logs the raw error text at level 3 when a listener exists, then parses an
     * AIDLInstallationError. A null message results in no completion call.
     */
    override fun onError(outputMessage: String?) {
        statusListener?.logMessage(
            "Installation failed for with error: $outputMessage",
            3
        )

        outputMessage?.let {
            val data: Data = Data.fromJson(it)
            val jsonObj = JSONObject(data.jsonData)
            // The mapping below repeats the onSuccess rules branch for branch, so a change to one
            // type rule has to be made in both places to keep the two parsers consistent.
            val properties = AIDLInstallationError::class.memberProperties
            val constructor = AIDLInstallationError::class.primaryConstructor
            val values = constructor?.parameters?.map { param ->
                properties.firstOrNull { it.name == param.name }?.let { prop ->
                    val field = prop.javaField
                    val name = field?.annotations?.firstNotNullOfOrNull { it as? JsonKey }?.value ?: prop.name
                    when (prop.returnType) {
                        Boolean::class.createType() -> jsonObj.getBoolean(name)
                        Int::class.createType() -> jsonObj.getInt(name)
                        String::class.createType() -> jsonObj.getString(name)
                        Double::class.createType() -> jsonObj.getDouble(name)
                        Long::class.createType() -> jsonObj.getLong(name)

                        String::class.createType().withNullability(true) -> g_2.A(name, jsonObj)
                        Int::class.createType().withNullability(true) -> g_2.p(name, jsonObj)
                        Double::class.createType().withNullability(true) -> g_2.o(name, jsonObj)
                        Long::class.createType().withNullability(true) -> g_2.w(name, jsonObj)
                        Boolean::class.createType().withNullability(true) -> g_2.d(jsonObj, name)

                        else -> {
                            when {
                                AdUtils.isListProperty(prop) -> {
                                    when (val type = prop.javaGetter?.genericReturnType) {
                                        is ParameterizedType -> {
                                            val elementType = G_2.b(type) as Class<*>
                                            when {
                                                elementType.isAssignableFrom(String::class.java) -> {
                                                    g_2.E(name, jsonObj)
                                                }
                                                elementType.isAssignableFrom(Int::class.javaObjectType) -> {
                                                    g_2.u(name, jsonObj)
                                                }
                                                elementType.isAssignableFrom(Long::class.javaObjectType) -> {
                                                    g_2.y(name, jsonObj)
                                                }
                                                else -> {
                                                    jsonObj.optJSONArray(name)?.let { array ->
                                                        ArrayList<Any?>().apply {
                                                            val length = array.length()
                                                            var index = 0
                                                            // the helper returns the index to continue from
                                                            while (index < length) {
                                                                index = AppUtils.addJsonParam(elementType, array.getJSONObject(index).toString(), this, index)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        else -> null
                                    }
                                }
                                else -> {
                                    if (!jsonObj.isNull(name)) {
                                        g_2.e(jsonObj.getJSONObject(name).toString(), prop.returnType.jvmErasure)
                                    } else {
                                        null
                                    }
                                }
                            }
                        }
                    }
                }
            }

            val error: AIDLInstallationError = constructor?.call(*(values?.toTypedArray() ?: emptyArray<Any?>()))?: throw JSONException("Unable to parse json")
            // taskId lives in the outer Data rather than in jsonData, so it is set after
            // construction; unlike onSuccess, no non-null check is made here.
            error.taskId = data.taskId
            // handleError receives two lambdas. The default one reports code 3 and forwards the
            // error through InstallationErrorForwarder on the main thread. The retry one only
            // reports code 2.
            handleError(
                error = error,
                onDefault = {
                    commandCompleteListener.onComplete(3)
                    AppUtils.runOnMainThread(InstallationErrorForwarder(error, this))
                },
                onRetry = { commandCompleteListener.onComplete(2) }
            )
        }
    }
}
