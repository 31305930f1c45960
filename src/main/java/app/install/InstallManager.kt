/*
 * Validates install requests and schedules the valid ones as task chains. applyResourceMetadata
 * fills the metadata first. Each request is then built and checked by validateRequest, which
 * reports any failure to the callback as an InstallationError, and is passed with its own response
 * handler to scheduleInstall. scheduleInstall wraps three OperationHandler steps in an
 * InstallCommand and starts a TaskChain holding it. For several applications, every request is
 * validated before any is scheduled, and each request gets its own copy of the metadata.
 */
package app.install

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.Application
import com.welsavel.ignite.cl.aidl.client.models.error.InstallationError
import command.InstallCommand
import app.R
import app.di.defaults.ParameterizedValue
import app.sinks.StringSink
import chain.TaskChain
import ignite.task.request.DataMetadataParams
import ignite.task.request.OperationHandler
import ignite.task.request.TargetCallbackParams
import ignite.service.IgniteServiceApi
import app.handler.EventHandler
import helper.ApplicationHelper
import app.actions2.IgniteSession

open class InstallManager(
    service: IgniteServiceApi? = null,
    handler: EventHandler? = null,
    val executor: IgniteSession? = null
) : AdsConfig(service, handler) {

    val applicationHelper: ApplicationHelper = ApplicationHelper()

    /** The install feature version this installer asks for. */
    open val featureVersion: Int = 1

    /**
     * Mutates and returns the same bundle: the SDK version is always added, while the attribution
     * and flow type entries are added only when a context with resources is given.
     */
    open fun applyResourceMetadata(context: Context?, metadata: Bundle): Bundle {
        ParameterizedValue.addSdkVersion(metadata)
        context?.resources?.let { res ->
            metadata.putBoolean(
                "attributionRequired",
                res.getBoolean(R.bool.attribution_required)
            )
            metadata.putInt(
                "sdkFlowTypeKey",
                res.getInteger(R.integer.flow_type)
            )
        }
        return metadata
    }

    open fun createError(
        errorType: Int,
        errorMessage: String,
        metadata: Bundle,
        application: Application?,
        errorData: InstallationError.ErrorData?
    ): InstallationError {
        // The error carries an Application only when at least one of id, file path or package name
        // is known; if all three are null the field stays null.
        val applicationId = application?.applicationId
        val filePath: String? =
            metadata.getString("initialFileUri")
        // The application's package name wins, and the metadata entry is the fallback when there
        // is no application or it has no package name.
        val packageName = application?.packageName
            ?: metadata.getString("application_to_install_package_name")
        return InstallationError(
            errorType,
            errorMessage,
            partnerMetaData = metadata.getString("partnerMetadata"),
            errorData = errorData,
            application = if (applicationId == null && filePath == null && packageName == null) null else Application(
                applicationId,
                filePath,
                packageName
            )
        )
    }

    fun scheduleInstall(
        encodedData: String,
        callback: IResponseCallback?,
        metadata: Bundle,
        action: Bundle,
        responseHandler: StringSink
    ) {
        // create the scheduler and add commands
        val scheduler = TaskChain(0.toByte(), 19)
        val installCommand = InstallCommand(service, eventHandler)
        // The three steps work on the same data in this order: a handler with the flag true, then
        // one holding only the response sink without service or event handler, then a second
        // handler with the flag false.
        val firstInstallTask = OperationHandler(
            DataMetadataParams(encodedData, callback, metadata, action, true),
            service,
            eventHandler,
            executor,
            6
        )
        val commands = installCommand.scheduler.steps
        commands.add(firstInstallTask)
        commands.add(
            OperationHandler(
                TargetCallbackParams(responseHandler),
                null,
                null,
                executor
            )
        )
        commands.add(
            OperationHandler(
                DataMetadataParams(encodedData, callback, metadata, action, false),
                service,
                eventHandler,
                executor,
                6
            )
        )
        // The chain itself holds just the InstallCommand; the handlers live in that command's own
        // step list.
        scheduler.steps.add(installCommand)
        scheduler.start()
    }

    open fun installApplications(
        encodedApplicationsList: List<String>,
        metadata: Bundle,
        request: InstallParams,
        serviceConnected: Boolean,
        metadataInvalid: Boolean
    ) {
        // build and validate a request for every application
        val applicationCallback = encodedApplicationsList.map { estimation ->
            val applicationMetadata = metadata.deepCopy()
            val application =
                applicationHelper.buildInstallRequest(
                    estimation,
                    applicationMetadata,
                    request.context,
                    1
                )
            // Failed requests map to null and are dropped by filterNotNull after their error has
            // been reported.
            if (!validateRequest(
                    serviceConnected,
                    metadataInvalid,
                    application,
                    applicationMetadata,
                    estimation,
                    request.callback
                )
            ) null else {
                Pair(applicationHelper.toJson(application!!), applicationMetadata)
            }
        }.filterNotNull()
        // Scheduling starts only after the whole list has been validated, in list order, with one
        // task chain per valid application.
        applicationCallback.forEach { (applicationRequestData, uniqueMetadata) ->
            val responseHandler: StringSink =
                InstallResponseHandler(applicationRequestData, request.callback, uniqueMetadata)
            scheduleInstall(
                applicationRequestData,
                request.callback,
                uniqueMetadata,
                request.action,
                responseHandler
            )
        }
    }

    fun validateRequest(
        serviceConnected: Boolean,
        metadataInvalid: Boolean,
        application: Application?,
        metadata: Bundle,
        applicationDetails: String,
        callback: IResponseCallback?
    ): Boolean {
        // Checks run in a fixed order and only the first hit is reported: a null application gives
        // code 24, then invalid metadata gives 23, then a disconnected service gives 25. For
        // example, a null application with the service down reports only code 24.
        val errorsPair =
            if (application == null) {
                val missingDataMessage = "Input Data is not valid: " + applicationDetails
                missingDataMessage to createError(
                    24,
                    missingDataMessage,
                    metadata,
                    application,
                    InstallationError.ErrorData(applicationDetails)
                )
            } else if (metadataInvalid) {
                val metadataError = "Metadata is not valid"
                metadataError to createError(
                    23,
                    metadataError,
                    metadata,
                    application,
                    null
                )
            } else if (!serviceConnected) {
                val serviceError = "Ignite Service is not connected"
                serviceError to createError(
                    25,
                    serviceError,
                    metadata,
                    application,
                    null
                )
            } else {
                // Both halves null means the request passed every check.
                null to null
            }
        val (errorMessage, error) = errorsPair
        // A failure is logged, sent to the callback if there is one, and recorded on the event
        // handler at level 1 before returning false.
        if (errorMessage != null && error != null) {
            Log.e("[Ignite Services SDK]", errorMessage)
            callback?.onError(error)
            eventHandler?.logMessage("install(): $errorMessage", 1)
            return false
        }
        return true
    }
}
