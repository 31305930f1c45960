package app.adconfig

/**
 * What the host game tells the ad SDK about itself and its player: ids, purchase state, the
 * experiment variants it stored, and which ad types it wants. The game supplies one subclass.
 */
abstract class AdFooterParser {
    abstract fun trackEvent(
        category: String?, action: String?, label: String?, value: String?, extra1: String?,
        extra2: String?, extra3: String?, extra4: String?, extra5: String?,
    )
    abstract fun getTrackingId(): String?
    abstract fun getUserHashParams(): String?
    abstract fun getGameId(): Int
    abstract fun getSyncId(): String?
    abstract fun getCountryCode(): String?
    abstract fun getIapAmount(): Double
    abstract fun getPurchaseTimestamp(): Long
    abstract fun getInstallTimestamp(): Long
    abstract fun getWalletBalance(): Int
    abstract fun getChosenEmail(): String?
    abstract fun getExperimentVariant(name: String): Int
    abstract fun hasConsent(): Boolean
    abstract fun getRawRuntime(name: String): String?
    abstract fun recordException(exception: Exception)
    abstract fun isInAppBilling(): Boolean
    abstract fun isDebugBuild(): Boolean
    abstract fun isTestMode(): Boolean
    abstract fun isInterstitialEnabled(): Boolean
    abstract fun isRewardedEnabled(): Boolean
    abstract fun isBannerEnabled(): Boolean
    abstract fun isMediationEnabled(): Boolean
    abstract fun isAppOpenEnabled(): Boolean
    abstract fun isPreloadEnabled(): Boolean
    abstract fun isAutoRetryEnabled(): Boolean
    abstract fun isTrackingEnabled(): Boolean
    abstract fun isVerboseLogging(): Boolean
    abstract fun isChildDirected(): Boolean

    // The same values under the names the SDK's parts read them by.

    /** Variant of the experiment [name]; what the SDK calls an int config. */
    fun getInt(name: String): Int = getExperimentVariant(name)

    /** Runtime config string [name]; empty when the host has none. */
    fun getString(name: String): String = getRawRuntime(name) ?: ""

    fun gameId(): Int = getGameId()

    fun syncId(): String = getSyncId() ?: ""

    fun trackingId(): String = getTrackingId() ?: ""

    /** The player's id the tracking events carry: the host's sync id. */
    fun getAdmonId(): String = syncId()

    /** The device's advertising id, sent with tracking syncs; empty unless the host gives it. */
    open fun getGpsAdId(): String = ""

    /** Whether the host runs as a client ("cli") build; tracking syncs send 2 for true, 0 for false. */
    open fun isCliEnabled(): Boolean = false

    fun userHashParams(): String = getUserHashParams() ?: ""

    fun installTimestamp(): Long = getInstallTimestamp()

    fun purchaseTimestamp(): Long = getPurchaseTimestamp()

    fun walletBalance(): Int = getWalletBalance()

    fun countryCode(): String = getCountryCode() ?: ""

    fun country(): String = getCountryCode() ?: ""

    fun getCountry(): String = getCountryCode() ?: ""

    /** Staging builds are the host's debug builds. */
    fun isStaging(): Boolean = isDebugBuild()
}
