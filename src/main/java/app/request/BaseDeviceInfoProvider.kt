package app.request

import android.os.Build
import app.controller.AdStateHolder
import app.controller.sdkCore
import com.draratix.android.sdk.annotation.RetainMethodSignature

/**
 * Device and SDK values reported to the bridge. Defaults read Build fields or fixed constants. The
 * methods without a body must be supplied by the implementer.
 */
interface BaseDeviceInfoProvider {

    /**
     * Returns the device identifier.
     */
    @get:RetainMethodSignature
    val device: String
        get() = Build.DEVICE

    /**
     * Returns the manufacturer brand of a device
     */
    @get:RetainMethodSignature
    val deviceBrand: String
        get() = Build.BRAND

    /**
     * Returns the device's fingerprint, a string that uniquely identifies a build.
     */
    @get:RetainMethodSignature
    val deviceFingerPrint: String
        get() = Build.FINGERPRINT

    /**
     * Gets the manufacturer of the device
     */
    @get:RetainMethodSignature
    val deviceManufacturer: String
        get() = Build.MANUFACTURER

    /**
     * Returns the consumer-visible name of the device.
     */
    @get:RetainMethodSignature
    val deviceModel: String
        get() = Build.MODEL

    /**
     * Returns the overall device product.
     */
    @get:RetainMethodSignature
    val deviceProduct: String
        get() = Build.PRODUCT

    /**
     * Returns the device type reported to the bridge.
     */
    @get:RetainMethodSignature
    val deviceType: String
        get() = "android"

    /**
     * Returns android version
     */
    @get:RetainMethodSignature
    val oSVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * Returns the platform name reported to the bridge.
     */
    @get:RetainMethodSignature
    val platform: String
        get() = "android"

    @RetainMethodSignature
    fun getUserPermissions(): String

    /**
     * A Nothing? property can only hold null. This one and the Nothing? entries after it always
     * read as null on Android, while still being present for the bridge.
     */
    @get:RetainMethodSignature
    val screenTraits: Nothing?
        get() = null

    @get:RetainMethodSignature
    val aTSSettings: Nothing?
        get() = null

    @get:RetainMethodSignature
    val privacyTrackingStatus: Nothing?
        get() = null

    @get:RetainMethodSignature
    val supportedInterfaceSettings: Nothing?
        get() = null

    @get:RetainMethodSignature
    val iOSAppOnMac: Nothing?
        get() = null

    @get:RetainMethodSignature
    val macCatalyst: Nothing?
        get() = null

    @get:RetainMethodSignature
    val identifierForVendor: Nothing?
        get() = null

    @get:RetainMethodSignature
    val xcodeVersion: Nothing?
        get() = null

    @get:RetainMethodSignature
    val sKAdNetworkItems: Nothing?
        get() = null

    @get:RetainMethodSignature
    val supportsMultipleScenes: Nothing?
        get() = null

    /**
     * Typed Boolean rather than Nothing?, so this always reports false, not null.
     */
    @get:RetainMethodSignature
    val supportsMultipleWindow: Boolean
        get() = false

    /**
     * Returns the distributor id, or an empty string if none is available.
     */
    @get:RetainMethodSignature
    val distributorID: String
        get() = AdStateHolder.instance.sdkCore?.applicationModule?.coreVersion ?: ""

    /**
     * Returns the version of the sdk.
     */
    @get:RetainMethodSignature
    val sDKVersion: String
        get() = "6.4.3"

    @get:RetainMethodSignature
    val mSDKV: Int
        get() = 451

    @RetainMethodSignature
    fun isTestModeEnabled(): Boolean

    /**
     * Returns the hardware devices screen width in pixels.
     */
    @RetainMethodSignature
    fun getDeviceWidth(): Int

    /**
     * Returns the hardware devices screen height in pixels.
     */
    @RetainMethodSignature
    fun getDeviceHeight(): Int

    /**
     * Returns the pixel ratio.
     */
    @RetainMethodSignature
    fun getPxRatio(): Float

    @RetainMethodSignature
    @Throws(org.json.JSONException::class)
    fun getMaxFrameSize(): String

    @RetainMethodSignature
    @Throws(org.json.JSONException::class)
    fun getScreenSize(): String

    /**
     * Implementations may return null when no advertising ID is available.
     */
    @RetainMethodSignature
    fun getGAID(): String?

    /**
     * Returns an MRAID compatible string of the features the device supports.
     */
    @RetainMethodSignature
    fun getMraidSupportsString(): String

    @RetainMethodSignature
    fun getPermissions(): String

    /**
     * Returns the carrier data
     */
    @RetainMethodSignature
    @Throws(org.json.JSONException::class)
    fun getCarriers(): String

    @RetainMethodSignature
    fun getBundleID(): String

    @RetainMethodSignature
    @Throws(android.content.pm.PackageManager.NameNotFoundException::class)
    fun getBundleVersion(): String

    /**
     * @return The network connection type being used ie cellular, wifi, etc.
     */
    @RetainMethodSignature
    fun getConnectionType(): String

    @RetainMethodSignature
    fun getAndroidId(): String

    @RetainMethodSignature
    fun getAdIdOptedOut(): Boolean

    @RetainMethodSignature
    @Throws(org.json.JSONException::class)
    fun getMediationParams(): String

    @RetainMethodSignature
    fun getUserExtra(key: String): String?

    @RetainMethodSignature
    fun getUserExtras(): String

    @RetainMethodSignature
    fun getIsAgeRestrictedUser(): Boolean

    @RetainMethodSignature
    fun getTargetSDKVersion(): Float

    /**
     * @return Boolean if cleartext network traffic is permitted
     */
    @RetainMethodSignature
    fun getClearTextPermitted(): Boolean

    @RetainMethodSignature
    fun getIsLowPowerEnabled(): Boolean

    /**
     * Nullable for the same reason as getGAID.
     */
    @RetainMethodSignature
    fun getPersistentID(): String?

    @RetainMethodSignature
    @Throws(org.json.JSONException::class)
    fun getUnityParams(): String
}
