/*
 * Runs one install request when invoked: it adds resource metadata, then hands a list of several
 * encoded applications to the batch installer, or builds, validates and schedules a single one
 * itself with a response handler for error replies.
 */
package app.install

import app.sinks.StringSink

class InstallAction(
    private val installer: InstallManager,
    private val request: InstallParams,
    private val serviceConnected: Boolean,
    private val metadataInvalid: Boolean
) : () -> Unit {
    override fun invoke() {
        // log that the event has happened
        installer.eventHandler?.logError("install(${request.data}, ${request.callback})")
        val metadata = installer.applyResourceMetadata(request.context, request.metadata)
        val encodedApplicationsList = request.data
        // Two or more entries go to installApplications and one entry stays here; an empty list
        // reaches first(), which throws NoSuchElementException.
        if (encodedApplicationsList.size > 1) {
            installer.installApplications(
                encodedApplicationsList,
                metadata,
                request,
                serviceConnected,
                metadataInvalid
            )
        } else {
            // create the API layer Data object
            val applicationDetails = encodedApplicationsList.first()
            val application =
                installer.applicationHelper.buildInstallRequest(
                    applicationDetails,
                    metadata,
                    request.context,
                    1
                )
            // On failure validateRequest has already logged the error and reported it to the
            // callback, so nothing is scheduled.
            if (!installer.validateRequest(
                    serviceConnected,
                    metadataInvalid,
                    application,
                    metadata,
                    applicationDetails,
                    request.callback
                )
            ) return
            // validateRequest returns true only for a non-null application, so the assertion here
            // does not throw.
            val encodedData = installer.applicationHelper.toJson(application!!)
            val responseHandler: StringSink =
                InstallResponseHandler(encodedData, request.callback, metadata)
            installer.scheduleInstall(
                encodedData,
                request.callback,
                metadata,
                request.action,
                responseHandler
            )
        }
    }
}
