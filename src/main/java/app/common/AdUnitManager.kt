/*
 * Reads the device once on a new thread, then ends the RTB SDK's start on the main thread. The
 * thread fills a fresh DeviceSnapshot and publishes it as DeviceSnapshot.instance. It then builds
 * the bid requests' Device from that snapshot into CommandCompleteListener.device. A throwable in
 * that step is swallowed, so the shared values keep what they held before the failing line. The
 * final post requires listener.target to be a CommandCompleteListener whose listener, when set, is
 * a CrackleRtbSdkInitListener.
 */
package app.common

import ad.bridge.AdListenerBridge
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import app.device.DeviceSnapshot
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import command.CommandCompleteListener
import java.util.Locale
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbSdkInitListener
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Device
import tech.jalvalor.cracklertbsdk.renmevel.data.info.GeoCountry

/**
 * Kind 9, DeviceSnapshot's cache: reads the device once, off the main thread, into DeviceSnapshot.instance
 * and the device of the RTB SDK's bid requests, then ends the SDK's start on the main thread.
 */
class AdUnitManager(val kind: Int) {

    fun initialize(context: Context, listener: AdListenerBridge) {
        Thread {
            try {
                val info = DeviceSnapshot()
                DeviceSnapshot.resolveCountryCode(info, context)
                info.platform = 1
                info.manufacturer = Build.MANUFACTURER
                info.model = Build.MODEL
                info.osVersion = Build.VERSION.RELEASE
                info.brand = Build.BRAND
                info.language = Locale.getDefault().language
                // Without a telephony service, the operator and the carrier both stay empty
                // strings.
                val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                val operator = telephony?.networkOperator ?: ""
                info.carrier = telephony?.networkOperatorName ?: ""
                // An operator such as "310260" gives country code 310 and network code 260; at
                // least four characters are needed, and a non-numeric part becomes -1.
                if (operator.length > 3) {
                    info.mobileCountryCode = operator.substring(0, 3).toIntOrNull() ?: -1
                    info.mobileNetworkCode = operator.substring(3).toIntOrNull() ?: -1
                }
                info.timeZone = java.util.TimeZone.getDefault().id
                info.userAgent = try { WebSettings.getDefaultUserAgent(context) } catch (e: Throwable) { "" }
                val metrics = context.resources.displayMetrics
                info.dpi = metrics.densityDpi
                // A missing advertising id leaves ifa empty and counts as limited tracking.
                val adInfo = try { AdvertisingIdClient.getAdvertisingIdInfo(context) } catch (e: Throwable) { null }
                info.ifa = adInfo?.id ?: ""
                // limited is 1 when there is no advertising info or tracking is limited, otherwise
                // 0, and it goes into both the second and the third Device argument.
                val limited = if (adInfo == null || adInfo.isLimitAdTrackingEnabled) 1 else 0
                // The snapshot is published before the Device is built, so a failure while
                // building the Device still leaves the new snapshot in place.
                DeviceSnapshot.instance = info
                CommandCompleteListener.device = Device(
                    info.userAgent, limited, limited, 4, "Android", info.osVersion, info.manufacturer, info.model,
                    metrics.heightPixels, metrics.widthPixels, info.dpi, 1, operator, info.ifa,
                    GeoCountry(info.countryCode), info.language,
                    DeviceSnapshot.sha1Hex(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""),
                )
            } catch (e: Throwable) {
                // The start ends even when the device could not be read.
            }
            Handler(Looper.getMainLooper()).post {
                val start = listener.target as CommandCompleteListener
                // The flag is set before the listener is called, so the listener already sees the
                // SDK as initialized.
                CrackleRtbSdk.initialized = true
                (start.listener as CrackleRtbSdkInitListener?)?.onInitializationComplete()
            }
        }.start()
    }
}
