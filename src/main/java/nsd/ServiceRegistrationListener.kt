package nsd

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

/**
 * Reports through ResultCallback, using errorTag, when registration fails or the service is given
 * another name. Unregistration outcomes are ignored.
 */
class ServiceRegistrationListener(
    private val serviceName: String,
    private val errorTag: String,
) : NsdManager.RegistrationListener {
    override fun onServiceRegistered(NsdServiceInfo: NsdServiceInfo) {
        // registered under another name than requested
        if (serviceName != NsdServiceInfo.serviceName) {
            ResultCallback.reportRegistrationFailure(errorTag)
        }
    }

    override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        ResultCallback.reportRegistrationFailure(errorTag)
    }

    override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {}

    override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {}
}
