package nsd

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.facebook.devicerequests.internal.DeviceRequestsHelper

/**
 * Cleans up the device-request advertisement for errorTag when registration fails or the service is given
 * another name. Unregistration outcomes are ignored.
 */
class ServiceRegistrationListener(
    private val serviceName: String,
    private val errorTag: String,
) : NsdManager.RegistrationListener {
    override fun onServiceRegistered(NsdServiceInfo: NsdServiceInfo) {
        // registered under another name than requested
        if (serviceName != NsdServiceInfo.serviceName) {
            DeviceRequestsHelper.cleanUpAdvertisementService(errorTag)
        }
    }

    override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        DeviceRequestsHelper.cleanUpAdvertisementService(errorTag)
    }

    override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {}

    override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {}
}
