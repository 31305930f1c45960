package com.moloco.sdk.internal.publisher

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import app.ads8.AttrLabelAdder
import app.bridge2.IgniteConnectionCallback
import app.flutter.FlutterBridge
import app.interstitial.AppUtils
import com.google.gson.Gson
import com.welsavel.ignite.cl.aidl.IIgniteService
import com.welsavel.ignite.cl.aidl.IgniteServiceSdk
import com.welsavel.ignite.cl.aidl.client.callbacks.IConnectionCallback
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.Progress
import com.welsavel.ignite.cl.aidl.client.models.Response
import com.welsavel.ignite.cl.aidl.client.models.TaskInfo
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import io.flutter.plugin.common.MethodCall
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The app's wrapper around the app-install service client: it holds the service, the connection
 * callback and the auto-update receiver, and answers Dart's "ignite" calls.
 */
object G_2 {
    /** The service from the last init, disconnected when the activity is destroyed. */
    @JvmField
    var a: IIgniteService? = null

    /** The one connection callback, so disconnect removes the callback that connect added. */
    @JvmField
    var b_3: IConnectionCallback? = null

    /** The one auto-update receiver, so onStop unregisters the object onStart registered. */
    @JvmField
    var c: BroadcastReceiver? = null

    lateinit var e: Context

    /** Element class of a one-argument generic type such as List<String>. */
    @JvmStatic
    fun b(type: ParameterizedType): java.lang.reflect.Type = type.actualTypeArguments.first()

    /** The arguments as a list, nulls kept (stdlib listOf under this name). */
    @JvmStatic
    fun <T> t(vararg items: T): List<T> = items.asList()

    /** The text, or null when it is blank. */
    @JvmStatic
    fun o(text: String?): String? = if (text.isNullOrBlank()) null else text

    /** The items sorted by the comparator (stdlib sortedWith under this name). */
    @JvmStatic
    fun <T> w(items: Iterable<T>, comparator: Comparator<in T>): List<T> = items.sortedWith(comparator)

    /** A US Privacy string flag: 'Y' is true, 'N' false, '-' not given (null); any other throws. */
    @JvmStatic
    fun h(flag: Char): Boolean? = when (flag) {
        'Y' -> true
        'N' -> false
        '-' -> null
        else -> throw IllegalArgumentException("Invalid CCPA flag: $flag")
    }

    /** Opens a store link such as market://details?id=X as its web page; throws when nothing can. */
    @JvmStatic
    fun m(context: Context, uri: Uri) {
        val page = Uri.parse("https://play.google.com/store/apps/" + uri.host + "?" + uri.query)
        context.startActivity(Intent(Intent.ACTION_VIEW, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Puts the SSP's small label on an ad view, on the main thread ([AttrLabelAdder]). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun d(context: Context, view: ViewGroup, ssp: String) {
        CoroutineScope(Dispatchers.Main).launch(
            block = AttrLabelAdder(context, view, ssp, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /** The application context, kept for later calls. */
    @JvmStatic
    fun q(context: Context): Context? {
        e = context.applicationContext ?: context
        return e
    }

    /**
     * Dart's "ignite" call: "method" names the request, "args" holds its comma-joined arguments.
     * The answer is returned at once; results that come later go to Dart as "dtignite" messages.
     */
    @JvmStatic
    fun r(call: MethodCall): String {
        val method = call.argument<String>("method") ?: ""
        val args = (call.argument<String>("args") ?: "").split(",")
        return try {
            when (method) {
                "init" -> {
                    // args: client secret, then an optional client ID (else the manifest's).
                    val context = if (this::e.isInitialized) e else q(FlutterBridge.currentActivity)!!
                    val service = IgniteServiceSdk.init(context, args.getOrElse(1) { "" }, args[0])
                    a = service
                    if (b_3 == null) {
                        b_3 = IgniteConnectionCallback()
                    }
                    service.connect(b_3!!)
                    "connecting"
                }
                "isConnected" -> (a?.isConnected() == true).toString()
                "version" -> IgniteServiceSdk.instance().version()?.let {
                    JSONObject().put("sdkVersion", it.sdkVersion).put("igniteVersion", it.igniteVersion).toString()
                } ?: ""
                "setAutoUpdate" -> {
                    // args: enabled, check install source, MMP URL (empty for none).
                    IgniteServiceSdk.setAutoUpdateEnabled(
                        args[0].toBoolean(),
                        args.getOrNull(1)?.toBoolean() ?: false,
                        args.getOrNull(2)?.ifEmpty { null }
                    )
                    IgniteServiceSdk.getIsAutoUpdateEnabled().toString()
                }
                "isAutoUpdateEnabled" -> IgniteServiceSdk.getIsAutoUpdateEnabled().toString()
                "getOneDTID" -> {
                    IgniteServiceSdk.getOneDTID(DartCallback(method))
                    "requested"
                }
                "getApplications" -> {
                    IgniteServiceSdk.instance().getApplications(DartCallback(method))
                    "requested"
                }
                "getApplicationDetails" -> {
                    IgniteServiceSdk.instance().getApplicationDetails(args[0], DartCallback(method))
                    "requested"
                }
                "getInventory" -> {
                    IgniteServiceSdk.instance().getInventory(DartCallback(method))
                    "requested"
                }
                "getTaskInfo" -> {
                    IgniteServiceSdk.instance().getTaskInfo(args[0], DartCallback(method))
                    "requested"
                }
                else -> "unknown method: $method"
            }
        } catch (ex: Exception) {
            AppUtils.recordException(ex)
            "error: ${ex.message}"
        }
    }

    /** Sends each callback of one request to Dart, tagged with the request's method. */
    private class DartCallback(val method: String) : IResponseCallback {
        override fun onScheduled(taskInfo: TaskInfo) = send("scheduled", taskInfo.toString())

        override fun onStart(taskInfo: TaskInfo) = send("started", taskInfo.toString())

        override fun onProgress(progress: Progress) = send("progress", progress.value.toString())

        override fun onSuccess(result: Response) = send("success", Gson().toJson(result))

        override fun onError(error: Error) = send("error", "${error.code} - ${error.message}")

        private fun send(state: String, value: String) {
            val message = JSONObject()
            message.put("route", "pspn")
            message.put("controller", "dtignite")
            message.put("action", method)
            message.put("state", state)
            message.put("result", value)
            FlutterBridge.sendOrQueueMessage(message.toString())
        }
    }
}
