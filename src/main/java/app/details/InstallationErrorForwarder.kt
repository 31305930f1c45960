package app.details

import com.welsavel.ignite.cl.aidl.client.models.error.InstallationError
import com.welsavel.ignite.cl.aidl.internal.models.AIDLInstallationError
import kotlin.jvm.internal.Lambda

/**
 * Forwards an [AIDLInstallationError] to the appropriate [IResponseCallback].
 *
 * When the error contains a list of applications, a separate [InstallationError] is created
 * for each application and forwarded individually. Otherwise, a single [InstallationError]
 * is constructed from the top-level error fields.
 */
class InstallationErrorForwarder(
    @JvmField val installationError: AIDLInstallationError,
    @JvmField val holder: ActionResponseCallback
) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Runs on the calling thread; nothing here moves delivery to the main thread.
     */
    override fun invoke() {
        val appsList = installationError.applicationsList

        // An empty list forwards nothing, while a null list forwards exactly one error from
        // toInstallationError.
        if (appsList != null) {
            // Forward a separate error for each application, in list order.
            appsList.forEach { app ->
                val error = InstallationError(
                    installationError.code,
                    installationError.message,
                    installationError.taskId,
                    installationError.partnerMetaData,
                    app
                )
                // With a null callback each per-application error is still built, then dropped.
                holder.responseCallback?.onError(error)
            }
        } else {
            holder.responseCallback?.onError(installationError.toInstallationError())
        }
    }
}
