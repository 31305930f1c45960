/*
 * Answers the script engine's requests for device, app, network and user parameters. The
 * constructor registers this object on the engine under a listener name, and the script then calls
 * the getters, most of which return plain values or JSON text. The advertising id and opt-out flag
 * are the only mutable state. They stay null and false until fetchGaid succeeds, so it should run
 * before the script reads them. The other getters read the context, system services or the shared
 * ad state holder on every call.
 */
package app.request

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Insets
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.security.NetworkSecurityPolicy
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import app.compliance.ComplianceWrapper
import app.controller.AdStateHolder
import app.core.loadAdvertisingId
import app.core.GaidFailure
import app.core.GaidSuccess
import app.js.JsEngine
import app.powerstate.PowerState
import util.Dimensions
import app.sdk.util.AndroidEnvironment
import kotlinx.coroutines.CoroutineScope as CoroutineContextHolder
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.floor

class RequestParams(
    private val context: Context,
    private val bridge: JsEngine,
    private val powerState: PowerState,
    private val contextWrapper: AndroidEnvironment,
    contextHolder: CoroutineContextHolder
) : DeviceInfoProvider {

    /**
     * Volatile so that a write from the coroutine in fetchGaid is seen by getters running on other
     * threads.
     */
    @Volatile
    private var gaid: String? = null
    @Volatile
    private var adIdOptedOut: Boolean = false

    init {
        // Registering in init makes the object reachable from the script as soon as it is built;
        // registerParameters repeats this under the same name.
        bridge.addInterface("HYPRRequestParamListener", this)
    }

    /** The engine the parameters are registered on. */
    val jsBridge get() = bridge

    /** The parameters the script's request parameter manager reads: this provider. */
    val parameterSource: DeviceInfoProvider get() = this

    /** Registers [source] again once the script's request parameter manager exists. */
    fun registerParameters(source: DeviceInfoProvider) = bridge.addInterface("HYPRRequestParamListener", source)

    suspend fun fetchGaid() {
        // Loads the id on the IO dispatcher. On failure only a log line is written, and any
        // earlier id and opt-out flag are kept.
        when (val gaidOrThrow = withContext(Dispatchers.IO) { loadAdvertisingId(context) }) {
            is GaidSuccess -> {
                gaid = gaidOrThrow.gaid
                adIdOptedOut = gaidOrThrow.adIdOptedOut
            }
            is GaidFailure -> {
                DraraTixLog.d("gaid fetched failed")
            }
        }
    }

    override fun getAdIdOptedOut(): Boolean {
        return adIdOptedOut
    }

    override fun getAndroidId(): String {
        // orEmpty turns a null setting into an empty string, so the method never returns null.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }

    override fun getBundleID(): String = context.packageName

    /**
     * Returns "Unknown" when versionName is null or when the lookup throws a RuntimeException.
     */
    override fun getBundleVersion(): String = try {
        with(context) {
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(1))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 1)
            }
            packageInfo.versionName ?: "Unknown"
        }
    } catch (re: RuntimeException) {
        "Unknown"
    }

    override fun getCarriers(): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val carriers = JSONObject()

        // Only a ready SIM yields an entry; otherwise the result is "{}".
        if (tm.simState == TelephonyManager.SIM_STATE_READY) {
            val carrierName = tm.networkOperatorName
            val networkCode = tm.networkOperator

            var mcc: String? = null
            var mnc: String? = null

            // For example, a network operator of "310260" splits into mcc "310" and mnc "260".
            // When the code is empty both stay null, and org.json's put with a null value leaves
            // those keys out.
            if (!TextUtils.isEmpty(networkCode)) {
                mcc = networkCode.substring(0, 3)
                mnc = networkCode.substring(3)
            }

            val data = JSONObject()
            data.put("carrier_name", carrierName)
            data.put("mobile_country_code", mcc)
            data.put("mobile_network_code", mnc)
            // The single carrier is stored under the key "0".
            carriers.put("0", data)
        }
        return carriers.toString()
    }

    override fun getClearTextPermitted(): Boolean =
        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted

    override fun getConnectionType(): String {
        val connectivityManager = contextWrapper.context!!.getSystemService<ConnectivityManager>()
        val nw = connectivityManager?.activeNetwork
        val networkCapabilities: NetworkCapabilities? = connectivityManager?.getNetworkCapabilities(nw)

        // Only a network that has internet capability and is also validated gets a transport name;
        // anything else falls through to "Undetermined".
        val type = if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true &&
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        ) {
            // Transports are checked in this order, so a network with both Wi-Fi and VPN
            // transports reports "WIFI".
            when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    "WIFI"
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    // On cellular, roaming takes precedence over the subtype name. A null subtype
                    // name also becomes "Undetermined".
                    if (contextWrapper.context!!.getSystemService<TelephonyManager>()?.isNetworkRoaming == true) {
                        "roaming"
                    } else {
                        @Suppress("DEPRECATION")
                        connectivityManager?.activeNetworkInfo?.subtypeName
                    }
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> {
                    "Bluetooth"
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    "Ethernet"
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {
                    "VPN"
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> {
                    "Wifi Aware"
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> {
                    "Lowpan"
                }
                else -> {
                    null
                }
            }
        } else {
            null
        } ?: "Undetermined"
        DraraTixLog.d("Connection Type:$type")
        return type
    }

    @Suppress("DEPRECATION")
    override fun getDeviceHeight(): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // On R and later the window bounds minus the top and bottom system bar insets are used.
        // For example, 2400 minus 80 and 130 gives 2190. Older versions use the default display's
        // height in pixels.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = wm.currentWindowMetrics
            val insets: Insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            val insetsHeight = insets.top + insets.bottom

            windowMetrics.bounds.height() - insetsHeight
        } else {
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.heightPixels
        }
    }

    @Suppress("DEPRECATION")
    override fun getDeviceWidth(): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Same approach as getDeviceHeight, but subtracting the left and right insets from the
        // bounds width.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = wm.currentWindowMetrics
            val insets: Insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            val insetsWidth = insets.right + insets.left

            windowMetrics.bounds.width() - insetsWidth
        } else {
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
    }

    override fun getGAID() = gaid

    override fun getIsAgeRestrictedUser(): Boolean = AdStateHolder.instance.isAgeRestrictedUser

    override fun getIsLowPowerEnabled(): Boolean = powerState.isLowPowerEnabled

    override fun getMaxFrameSize(): String {
        val px2dp = { pxValue: Int -> Dimensions.pxToDp(pxValue, context) }
        val displayMetrics = context.resources.displayMetrics
        // The dp values are floored, so 411.7 becomes 411. These use the resources' display
        // metrics rather than the window metrics used by getDeviceWidth.
        val width = floor(px2dp(displayMetrics.widthPixels).toDouble()).toInt()
        val height = floor(px2dp(displayMetrics.heightPixels).toDouble()).toInt()
        val jsonObject = JSONObject()
        jsonObject.put("width", width)
        jsonObject.put("height", height)
        return jsonObject.toString()
    }

    override fun getMediationParams(): String {
        val mediationParams = JSONObject()
        // The mediator object is added only when at least one of the three fields is set;
        // otherwise the result is "{}".
        if (AdStateHolder.instance.mediationInfo.run {
                name != null || sdkVersion != null || adapterVersion != null
            }) {
            val mediator = JSONObject()
            // Only non-null fields are written. For example, a name and adapter version with no
            // sdk version give {"mediator":{"name":…,"adapter_version":…}}.
            AdStateHolder.instance.mediationInfo.run {
                name?.let { mediator.put("name", it) }
                sdkVersion?.let { mediator.put("sdk_version", it) }
                adapterVersion?.let { mediator.put("adapter_version", it) }
            }
            mediationParams.put("mediator", mediator)
        }
        return mediationParams.toString()
    }

    override fun getMraidSupportsString(): String =
        "{\"sms\":true,\"storePicture\":true,\"inlineVideo\":true,\"calendar\":true,\"tel\":true}"

    override fun getPermissions(): String {
        val permissionList = try {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_PERMISSIONS
            ).requestedPermissions.let { permissions ->
                val convertedList = mutableListOf<String>()
                // A null requestedPermissions array yields an empty JSON array instead of failing.
                permissions?.let {
                    convertedList.addAll(it)
                    JSONArray(convertedList)
                } ?: JSONArray()
            }
        } catch (ex: PackageManager.NameNotFoundException) {
            DraraTixLog.d("Unable to get list of permissions from Android Manifest")
            JSONArray()
        }
        return permissionList.toString()
    }

    /**
     * Returns the same advertising id as getGAID, so it is null until fetchGaid succeeds.
     */
    override fun getPersistentID(): String? = gaid

    override fun getPxRatio(): Float = context.resources.displayMetrics.density

    /**
     * Reports the same dp-based size as getMaxFrameSize.
     */
    override fun getScreenSize(): String = getMaxFrameSize()

    @Suppress("DEPRECATION")
    override fun getTargetSDKVersion(): Float =
        context.applicationContext.applicationInfo.targetSdkVersion.toFloat()

    /**
     * Returns "{}" when no Unity version is set.
     */
    override fun getUnityParams(): String {
        val unityParams = JSONObject()
        AdStateHolder.instance.mediationInfo.run {
            unityVersion?.let {
                unityParams.put("unity_version", it)
            }
        }
        return unityParams.toString()
    }

    override fun getUserExtra(key: String): String? {
        // A stored value that is not a String makes this cast throw.
        return AdStateHolder.instance.userExtras[key] as String?
    }

    override fun getUserExtras(): String {
        return JSONObject(AdStateHolder.instance.userExtras.toMap()).toString()
    }

    override fun getUserPermissions(): String {
        val userPermissions = JSONObject()
        try {
            // copyOf(3) keeps at most the first three ids. Any value other than 1, 2 or 3 is
            // skipped by return@forEach, so no key is written for it.
            val permissions = ComplianceWrapper.permissionIds.copyOf(3)
            permissions.forEach {
                // 1 = camera, 2 = calendar, 3 = microphone
                val permission = when (it) {
                    1 -> Manifest.permission.CAMERA
                    2 -> Manifest.permission.WRITE_CALENDAR
                    3 -> Manifest.permission.RECORD_AUDIO
                    else -> return@forEach
                }
                // Each permission is reported as "authorized" only when it is granted at call
                // time, and as "denied" otherwise.
                fun getPermissionStatus() =
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                        "authorized"
                    } else {
                        "denied"
                    }
                // The else branch is unreachable in practice, because ids outside 1–3 were already
                // skipped above.
                fun getServerPermissionKey() = when (it) {
                    1 -> "camera_permission"
                    2 -> "calendar_permission"
                    3 -> "microphone_permission"
                    else -> throw NullPointerException()
                }
                // Each key is written once per matching id, so a repeated id overwrites its
                // earlier entry with the same status.
                userPermissions.put(
                    getServerPermissionKey(),
                    getPermissionStatus()
                )
            }
        } catch (ex: PackageManager.NameNotFoundException) {
            DraraTixLog.d("Unable to get list of permissions from Android Manifest")
        }
        return userPermissions.toString()
    }

    override fun isTestModeEnabled() = AdStateHolder.instance.isTestModeEnabled
}
