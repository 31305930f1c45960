/*
 * A no-argument task that checks a getApplicationDetails request and, if it passes, queues three
 * service operations in a task chain and starts them. It logs the call, adds the SDK version to
 * the metadata and builds an install request from the input data. It stops early, with an error
 * callback where this code sends one, when that request is null, when metadata validation fails,
 * or when app metadata is requested from a service below version 2.
 */
package ignite

import android.util.Log
import callbacks.CallbackAdapter
import helper.ApplicationHelper
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import chain.TaskChain as CommandCompleteListener
import ignite.task.request.DataParams
import ignite.task.request.OperationHandler
import ignite.task.request.TargetCallbackParams
import app.di.defaults.ParameterizedValue
import kotlin.jvm.internal.Lambda

class ApplicationDetailsTask(
    private val client: IgniteHandler,
    private val params: Params,
    private val sendFull: Boolean
): Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val eventHandler = client.eventHandler
        eventHandler?.logError("[Ignite Svc Cxn API] getApplicationDetails(${params.data}, ${params.callback})")
        val metadata = params.metadata
        ParameterizedValue.addSdkVersion(metadata)
        val application = ApplicationHelper().buildInstallRequest(params.data, metadata, params.context, 1)
        val callback = params.callback

        // A null request from buildInstallRequest reports error 24 with the partnerMetadata value,
        // and the chain is never built.
        if (application == null) {
            val message = "Input Data is not valid: ${params.data}"
            val error = Error(24, message, null, metadata.getString("partnerMetadata"))
            Log.e("[Ignite Services SDK]", message)
            callback?.onError(error)
            eventHandler?.logMessage("getApplicationDetails() $message", 1)
            return
        }

        // A false result ends the task here, and this method sends no callback of its own.
        if (!client.validateMetadata(sendFull, metadata, callback, null, "getApplicationDetails():")) {
            return
        }

        // An absent type defaults to APP_SUMMARY, so only an explicit APP_METADATA value reaches
        // the version check.
        val isMetadataRequest = metadata.getString("APP_DETAILS_TYPE", "APP_SUMMARY") == "APP_METADATA"
        if (isMetadataRequest && client.version < 2) {
            val error = Error(-1, "App Metadata feature is unavailable with this version of Ignite", null, metadata.getString("partnerMetadata"))
            Log.e("[Ignite Services SDK]", "App Metadata feature is unavailable with this version of Ignite")
            callback?.onError(error)
            eventHandler?.logMessage("getApplicationDetails() App Metadata feature is unavailable with this version of Ignite", 1)
            return
        }

        val serviceApiValue = ApplicationHelper().toJson(application)
        // Both DataParams steps carry the same JSON and differ only in the final flag, true and
        // then false, with a callback-adapter step between them.
        val tasks = CommandCompleteListener(0.toByte(), 19).apply {
            steps += OperationHandler(DataParams(serviceApiValue, params.callback, metadata, params.action, true), client.service, eventHandler, client.session, 1)
            steps += OperationHandler(TargetCallbackParams(CallbackAdapter(params.callback, 21)), null, null, client.session)
            steps += OperationHandler(DataParams(serviceApiValue, params.callback, metadata, params.action, false), client.service, eventHandler, client.session, 1)
        }

        tasks.start()
    }
}
