/*
 * Holds a device's descriptive fields as mutable properties, with a companion that shares one
 * optional instance, a listener bridge and a cache. The companion's two helpers either hash a
 * string to lowercase SHA-1 hex or fill a snapshot's three-letter country code from the telephony
 * service, and both swallow every error.
 */
package app.device

import ad.bridge.AdListenerBridge
import android.content.Context
import android.telephony.TelephonyManager
import app.common.AdUnitManager
import java.security.MessageDigest
import java.util.Locale

class DeviceSnapshot {
    var platform = 0
    var manufacturer = ""
    var model = ""
    var osVersion = ""
    var brand = ""
    var carrier: String = ""
    var language = ""
    var mobileCountryCode = -1
    var mobileNetworkCode = -1
    var timeZone = ""
    var userAgent: String = ""

    var countryCode: String = ""
    var dpi = -1
    var ifa = ""

    companion object {
        @JvmField
        var instance: DeviceSnapshot? = null

        @JvmField
        var callback: AdListenerBridge? = null

        @JvmField
        val cache = AdUnitManager(9)

        @JvmStatic
        fun sha1Hex(text: String): String = try {
            // Empty input returns an empty string without hashing, and any failure, such as an
            // unavailable algorithm, also yields an empty string.
            if (text == "") "" else {
                with(MessageDigest.getInstance("SHA-1")) {
                    update(text.toByteArray())
                    // Setting bit 0x100 and dropping the first character pads each byte to two hex
                    // digits: byte 0x0A becomes 0x10A, then "10a", then "0a".
                    digest().joinToString("") { bt ->
                        Integer.toHexString(0x100 or (bt.toInt() and 0xff)).substring(1)
                    }
                }
            }
        } catch (t: Throwable) {
            ""
        }

        @JvmStatic
        fun resolveCountryCode(deviceInfo: DeviceSnapshot, context: Context) {
            try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val simCountry = telephonyManager.networkCountryIso

                // An empty network country falls back to the default locale, and "us" maps to
                // "USA". If there is no three-letter code, the exception is caught and countryCode
                // keeps its earlier value.
                deviceInfo.countryCode = if (simCountry.isEmpty()) {
                    Locale.getDefault().isO3Country
                } else {
                    Locale("", simCountry).isO3Country
                }

            } catch (e: Throwable) {
            }
        }
    }
}
