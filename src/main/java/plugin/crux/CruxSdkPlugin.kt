/*
 * Routes Dart's compliance calls to one shared CompliancePlugin, passing it the attached activity
 * or, when none is attached, the application context. Engine attach and detach set and clear the
 * context and the channel. Activity attach, detach and config-change callbacks set and clear the
 * activity. The activity and the channel live in the companion, so every instance of the plugin
 * shares them.
 */
package plugin.crux

import android.app.Activity
import android.content.Context
import co.mellavo.crux_sdk_android.compliance.CompliancePlugin
import co.mellavo.crux_sdk_android.utils.UtilLogger
import compliance.CruxComplianceCallbacks
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The crux SDK's Flutter plugin. Dart's compliance calls arrive on the "crux_sdk_android" channel
 * as "crux.compliance.<name>"; their results go back on the same channel through
 * ComplianceModule.logCallback.
 */
class CruxSdkPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    /**
     * Used for calls only when no activity is attached; cleared on engine detach.
     */
    private var context: Context? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        val methodChannel = MethodChannel(binding.binaryMessenger, CHANNEL)
        methodChannel.setMethodCallHandler(this)
        // Kept in the companion rather than on this instance; engine detach clears it.
        channel = methodChannel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Drops this handler before the channel is forgotten, so no call reaches the plugin after
        // detach.
        channel?.setMethodCallHandler(null)
        channel = null
        context = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * Until reattachment, the show calls answer "no_activity" and the other calls fall back to the
     * application context.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    /**
     * Answers true once the call is handed on; the outcome comes later as a callback. The layers
     * and showCMPIfNeeded need an activity and answer an error without one.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // With neither an activity nor a context (after engine detach), the `!!` in init and
        // initialiseCMP throws a NullPointerException.
        val ctx = activity ?: context
        when (call.method) {
            "crux.compliance.init" -> {
                // A missing id is passed as an empty string; the callbacks are set up only after
                // init has returned.
                compliance.init(ctx!!, call.argument<String>("settingsId") ?: "", call.argument<String>("ruleSetId") ?: "")
                compliance.initialiseCallbacks(CruxComplianceCallbacks())
            }
            "crux.compliance.initialiseCMP" -> compliance.initialiseCMP(ctx!!)
            "crux.compliance.getTCString" -> compliance.getTCStringInCallback()
            "crux.compliance.showCMPIfNeeded", "crux.compliance.showCMPFirstLayer", "crux.compliance.showCMPSecondLayer" -> {
                // Read once into a local because the companion's activity can be cleared by
                // another lifecycle callback.
                val act = activity
                if (act == null) {
                    result.error("no_activity", "No activity attached", null)
                    return
                }
                // Any method reaching the else branch is showCMPSecondLayer, since this branch
                // only matches the three show methods.
                when (call.method) {
                    "crux.compliance.showCMPIfNeeded" -> compliance.showCMPIfNeeded(act)
                    "crux.compliance.showCMPFirstLayer" -> compliance.showCMPFirstLayer(act)
                    else -> compliance.showCMPSecondLayer(act)
                }
            }
            else -> {
                // Returns early so an unknown method does not also get a success reply.
                logger.debug("called with invalid method : " + call.method)
                result.notImplemented()
                return
            }
        }
        // Every handled method reaches this line; true only means the call was dispatched.
        result.success(true)
    }

    companion object {
        const val CHANNEL = "crux_sdk_android"

        @JvmField
        val logger = UtilLogger()

        @JvmStatic
        var activity: Activity? = null

        @JvmStatic
        var channel: MethodChannel? = null

        @JvmStatic
        val compliance = CompliancePlugin()
    }
}
