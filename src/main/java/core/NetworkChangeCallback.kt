package core

import ads.SdkBridge
import android.net.ConnectivityManager
import android.net.Network

/** Reports each network that comes up or goes away to the observer (see SdkBridge.refreshNetworkCapability). */
class NetworkChangeCallback(private val observer: SdkBridge) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) = SdkBridge.refreshNetworkCapability(observer, network, true)

    override fun onLost(network: Network) = SdkBridge.refreshNetworkCapability(observer, network, false)
}
