package app.ads6

import config.AdFooterParser
import sdk.AdSdk

/**
 * Wraps another AdFooterParser and forwards every member to it. The exceptions are a few values
 * that, while automation is enabled, take a non-empty entry from the automation file instead.
 */
internal class AutomationSettings(@JvmField val delegate: AdFooterParser) : AdFooterParser() {
    override val isInitialized: Boolean get() = delegate.isInitialized
    override val mediationName: String get() = delegate.mediationName
    override val appId: String get() = delegate.appId
    override val testDevices: Array<String> get() = delegate.testDevices

    override fun setUserData(
        k: String, p: String, c: String, o: String,
        f: String, g: String, s: String,
        co: String, oid: String
    ) {
        delegate.setUserData(k, p, c, o,
            f, g, s, co, oid)
    }

    override val isGdprApplicable: Boolean get() = delegate.isGdprApplicable
    override val isConsentGiven: Boolean get() = delegate.isConsentGiven
    override val isCoppa: Boolean get() = delegate.isCoppa
    override val isCcpaOptOut: Boolean get() = delegate.isCcpaOptOut

    override val bidToken: String get() = delegate.bidToken

    override val isDebugMode: Boolean get() = delegate.isDebugMode

    override fun getStringValue(key: String): String {
        // The file is read twice here, once for the check and once for the value. An empty stored
        // value falls through to the delegate.
        return if (AdSdk.sdk().isAutomationEnabled() && AutomationData.instance.getPrimitiveUserData(key).isNotEmpty()) {
            AutomationData.instance.getPrimitiveUserData(key)
        } else delegate.getStringValue(key)
    }

    override val isTestMode: Boolean get() = delegate.isTestMode
    override val priority: Int get() = delegate.priority
    override val revenueMultiplier: Double get() = delegate.revenueMultiplier

    // Payers get the current time floored to the start of the day, in seconds
    override val payerWindowStart: Long get() = if (AdSdk.sdk().isAutomationEnabled() && AutomationData.instance.getPrimitiveUserData("payerStatus").isNotEmpty()) {
        // Only "1" counts as payer; any other non-empty value gives 0. Example: 1,700,000,123,456
        // ms becomes 1,700,000,123 s, which is 19,675 whole days, so the result is 1,699,920,000.
        if (AutomationData.instance.getPrimitiveUserData("payerStatus") == "1") AdSdk.sdk().clock.currentTimeMillis() / 1000 / 86400 * 86400 else 0L
    } else delegate.payerWindowStart

    override val isPremium: Boolean get() = delegate.isPremium

    override val countryCode: String get() {
        // The file is read once and the value reused. An empty country code falls back to the
        // delegate.
        if (AdSdk.sdk().isAutomationEnabled()) {
            val countryCode = AutomationData.instance.getPrimitiveUserData("countryCode")
            if (countryCode.isNotEmpty()) {
                return countryCode
            }
        }
        return delegate.countryCode
    }

    override val allowedNetworks: Array<String> get() = delegate.allowedNetworks
    override val blockedCategories: Array<String> get() = delegate.blockedCategories
    override val appVersion: String get() = delegate.appVersion
    override val isBannerEnabled: Boolean get() = delegate.isBannerEnabled
    override val isInterstitialEnabled: Boolean get() = delegate.isInterstitialEnabled
    override val isRewardEnabled: Boolean get() = delegate.isRewardEnabled
    override val isAppOpenEnabled: Boolean get() = delegate.isAppOpenEnabled
    override val isNetworkReady: Boolean get() = delegate.isNetworkReady

    override fun getIntValue(key: String): Int {
        return if (AdSdk.sdk().isAutomationEnabled() && AutomationData.instance.getPrimitiveUserData(key).isNotEmpty()) {
            // toInt() throws NumberFormatException on a non-numeric stored value, and nothing here
            // catches it.
            AutomationData.instance.getPrimitiveUserData(key).toInt()
        } else delegate.getIntValue(key)
    }

    override val retryCount: Int get() = delegate.retryCount
    override val isTestDevice: Boolean get() = delegate.isTestDevice
    override val isAgeRestricted: Boolean get() = delegate.isAgeRestricted
    override val isDebugLogging: Boolean get() = delegate.isDebugLogging
    override val cacheExpiry: Long get() = delegate.cacheExpiry
    override val isAutoLoadEnabled: Boolean get() = delegate.isAutoLoadEnabled
    override val timeoutSeconds: Int get() = delegate.timeoutSeconds
    override val sessionId: String get() = delegate.sessionId
    override val isFirstLaunch: Boolean get() = delegate.isFirstLaunch
    override val launchCount: Int get() = delegate.launchCount
    /**
     * Same override rule as countryCode: a non-empty automation value wins over the delegate.
     */
    override val userEmail: String get() = if (AdSdk.sdk().isAutomationEnabled() && AutomationData.instance.getPrimitiveUserData("userEmail").isNotEmpty()) {
        AutomationData.instance.getPrimitiveUserData("userEmail")
    } else delegate.userEmail

    override val isLocationEnabled: Boolean get() = delegate.isLocationEnabled
    override val isTrackingAllowed: Boolean get() = delegate.isTrackingAllowed
    override val isNetworkAvailable: Boolean get() = delegate.isNetworkAvailable
    override val isSignedIn: Boolean get() = delegate.isSignedIn
    override val isLoggingEnabled: Boolean get() = delegate.isLoggingEnabled
    override fun logError(e: Exception) = delegate.logError(e)
    override val isEnabled: Boolean get() = delegate.isEnabled
    override val isVideoEnabled: Boolean get() = delegate.isVideoEnabled
    override val isAdsSuppressed: Boolean get() = delegate.isAdsSuppressed
    override val isPaused: Boolean get() = delegate.isPaused
    override val isMuted: Boolean get() = delegate.isMuted
    override val isConnected: Boolean get() = delegate.isConnected
    override val isFullscreen: Boolean get() = delegate.isFullscreen
    override val isActive: Boolean get() = delegate.isActive
    override val isCreativeLoaded: Boolean get() = delegate.isCreativeLoaded
    override val isClosed: Boolean get() = delegate.isClosed
    override val isSdkReady: Boolean get() = delegate.isSdkReady
}
