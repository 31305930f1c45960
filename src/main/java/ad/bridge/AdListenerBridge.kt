package ad.bridge

import android.net.NetworkCapabilities
import com.adjust.sdk.AdjustPurchaseVerificationResult
import com.adjust.sdk.OnPurchaseVerificationFinishedListener

/**
 * Small listeners and holders behind one class; the caller's kind says which. Kind 0 holds the
 * connectivity plugin's ConnectivityManager in target. Kind 6 carries the RTB SDK's start
 * listener while the device info is read. Kind 29 hands Adjust's purchase-verification result
 * on to target, the listener that carries the purchase.
 */
class AdListenerBridge(@JvmField val target: Any?, @JvmField val kind: Int) : OnPurchaseVerificationFinishedListener {

    /** Kind 30: holds an RTB banner view's context for its ad requests. */
    constructor(context: android.content.Context) : this(context, 30)

    override fun onVerificationFinished(result: AdjustPurchaseVerificationResult) {
        (target as OnPurchaseVerificationFinishedListener).onVerificationFinished(result)
    }

    companion object {
        /**
         * The connectivity plugin's network types for one network's capabilities: "wifi",
         * "ethernet", "vpn", "mobile", "bluetooth", else "other" when it reaches the internet,
         * else "none" (also for no capabilities).
         */
        @JvmStatic
        fun getNetworkTypes(capabilities: NetworkCapabilities?): ArrayList<String> {
            val types = ArrayList<String>()
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                types.add("none")
                return types
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
            ) {
                types.add("wifi")
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) types.add("ethernet")
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) types.add("vpn")
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) types.add("mobile")
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) types.add("bluetooth")
            if (types.isEmpty()) types.add("other")
            return types
        }
    }
}
