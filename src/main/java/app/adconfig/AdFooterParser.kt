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

    /** The player's hash that the SDK's signed server requests carry. */
    fun getUserHash(): String? = getUserHashParams()

    fun installTimestamp(): Long = getInstallTimestamp()

    fun purchaseTimestamp(): Long = getPurchaseTimestamp()

    fun walletBalance(): Int = getWalletBalance()

    fun countryCode(): String = getCountryCode() ?: ""

    fun country(): String = getCountryCode() ?: ""

    fun getCountry(): String = getCountryCode() ?: ""

    /** Staging builds are the host's debug builds. */
    fun isStaging(): Boolean = isDebugBuild()

    // The mediation's start-up reads these. An ad type is mediated when mediation and that ad
    // type are both on; a feature the host does not turn on by overriding its switch stays off.

    fun isMediationBannerEnabled(): Boolean = isMediationEnabled() && isBannerEnabled()

    fun isMediationInterstitialEnabled(): Boolean = isMediationEnabled() && isInterstitialEnabled()

    fun isMediationRewardedVideoEnabled(): Boolean = isMediationEnabled() && isRewardedEnabled()

    fun isMediationAppOpenEnabled(): Boolean = isMediationEnabled() && isAppOpenEnabled()

    fun isAppOpenAdsEnabled(): Boolean = isAppOpenEnabled()

    fun totalIapAmount(): Double = getIapAmount()

    fun userEmail(): String = getChosenEmail() ?: ""

    open fun subscriberStatus(): Int = 0

    open fun noAdsStatus(): Int = 0

    open fun isAmazonBuild(): Boolean = false

    open fun applicationId(): String = ""

    open fun isBannerPlacementOnTop(): Boolean = false

    fun isBannerOnTop(): Boolean = isBannerPlacementOnTop()

    /** Whether MAX refreshes a shown banner by itself. */
    open fun isBannerAutoRefresh(): Boolean = false

    open fun isBannerSurfacingEnabled(): Boolean = false

    open fun isInterstitialSurfacingEnabled(): Boolean = false

    open fun isVideoSurfacingEnabled(): Boolean = false

    open fun isAudioAdsEnabled(): Boolean = false

    open fun audioTriggerScreens(): Array<String> = emptyArray()

    open fun audioContinueScreens(): Array<String> = emptyArray()

    open fun audioDiscontinuePopups(): Array<String> = emptyArray()

    /** Audio ads' mediated layer: on when the "admon_audio_mediation" experiment picks a variant (mode 1 or 2). */
    fun isAudioMediationEnabled(): Boolean = getInt("admon_audio_mediation") != 0

    /** Sessions whose id, once seen, resets the audio mediation's variants and counter. */
    open fun getAudioResetSessions(): Array<String> = emptyArray()

    open fun isDtBuildFeatureEnabled(): Boolean = false

    open fun isDtBuild(): Boolean = false

    open fun dtBuildNumber(): Int = 0

    open fun isEarlyCohortEnabled(): Boolean = false

    open fun isForceCloseEnabled(): Boolean = false

    open fun isItCachingV3Enabled(): Boolean = false

    open fun isVelnoRioInitEnabled(): Boolean = false

    open fun isMultipleBannerCachingEnabled(): Boolean = false

    /** The app supports multi-mediation (the host has no switch for it); its experiment picks the users. */
    open fun isMultiMediationEnabled(): Boolean = true

    open fun isPriceCeilingBannerEnabled(): Boolean = false

    /** The app ships the post-bid (DalvaVel) feature; its experiment (admon_dalvavel) picks the users. */
    open fun isDalvaVelEnabled(): Boolean = true

    /** Whether DalvaVel starts from the historic data at the mediation's start. */
    open fun isHistoricTrackingEnabled(): Boolean = true

    open fun isReducedRewardedVideoEnabled(): Boolean = false

    open fun isRvAfterRewardEnabled(): Boolean = false

    open fun isRvCachingEnabled(): Boolean = false

    open fun isRvPayerCoolDownEnabled(): Boolean = false

    /** Rewarded videos a payer may watch before the cool-down; 0 without the feature. */
    open fun videoLimit(): Int = 0

    open fun isSelectiveInitEnabled(): Boolean = false

    open fun isSoundTrackingEnabled(): Boolean = false

    open fun isUidEnabled(): Boolean = false

    /** The automation test server; never on in a release. */
    open fun isAutomationEnabled(): Boolean = false

    /** Whether isReady also asks the automation gate. */
    open fun isReadyCheckEnabled(): Boolean = false

    // The SDK's start-up tasks, each run only when the host turns it on.

    open fun isWarmupEnabled(): Boolean = false

    open fun isSchedulerEnabled(): Boolean = false

    // Screens (by session id) where audio ads must not play, and those allowed for returning and
    // new players; none unless the host names them.

    open fun getBlockedKeywords(): List<String> = emptyList()

    open fun getPrimaryKeywords(): List<String> = emptyList()

    open fun getSecondaryKeywords(): List<String> = emptyList()

    /** What the payer cool-down's tracking line starts with; empty unless the host sets it. */
    open fun getTrackingPrefix(): String = ""

    /** The sync id the payer-score request sends: the host's own unless it gives another. */
    open fun getSecondarySyncId(): String = syncId()

    /** The player's token the signed crash-data requests carry; none unless the host gives it. */
    open fun getUserToken(): String? = null
}
