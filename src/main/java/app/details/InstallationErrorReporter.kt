/*
 * Reports an AIDLInstallationError to the holder's response callback. When the error has an
 * applications list, each entry gets its own InstallationError carrying the shared code, message,
 * task id and partner metadata, so an empty list reports nothing. Without a list, one converted
 * error is sent. If the callback is null, the error is dropped without any notice.
 */
package app.details

import com.welsavel.ignite.cl.aidl.client.models.error.InstallationError
import com.welsavel.ignite.cl.aidl.internal.models.AIDLInstallationError
import kotlin.jvm.internal.Lambda

class InstallationErrorReporter(
    @JvmField val installationError: AIDLInstallationError,
    @JvmField val holder: InstallResponseHandler
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        val applicationsList = installationError.applicationsList
        if (applicationsList != null) {
            // One error per application in the list.
            for (app in applicationsList) {
                val error = InstallationError(
                    installationError.code,
                    installationError.message,
                    installationError.taskId,
                    installationError.partnerMetaData,
                    app
                )
                holder.responseCallback?.onError(error)
            }
        } else {
            holder.responseCallback?.onError(installationError.toInstallationError())
        }
    }
}
