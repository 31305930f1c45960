/*
 * Wraps another AdFooterParser and forwards every call to it, with some exceptions. When the SDK
 * reports automation enabled, raw runtime values, experiment variants, payer status, country code
 * and email come from AutomationData instead. An override applies only when the stored text is
 * non-empty. A missing key, an empty string or a read failure inside AutomationData falls back to
 * the delegate. Most overrides read the file twice, once for the check and once for the value.
 */
package app.ads6

import app.adconfig.AdFooterParser
import sdk.AdSdk

internal class AutomationSettings(@JvmField val delegate: AdFooterParser) : AdFooterParser() {
    override fun getTrackingId(): String? = delegate.getTrackingId()
    override fun getUserHashParams(): String? = delegate.getUserHashParams()
    override fun getSyncId(): String? = delegate.getSyncId()
    override fun getGameId(): Int = delegate.getGameId()

    override fun trackEvent(
        k: String?, p: String?, c: String?, o: String?,
        f: String?, g: String?, s: String?,
        co: String?, oid: String?
    ) {
        delegate.trackEvent(k, p, c, o,
            f, g, s, co, oid)
    }

    override fun hasConsent(): Boolean = delegate.hasConsent()
    override fun isChildDirected(): Boolean = delegate.isChildDirected()

    override fun isDebugBuild(): Boolean = delegate.isDebugBuild()

    override fun getRawRuntime(key: String): String? {
        return if (AdSdk.sdk().isAutomationEnabled() && AutomationData.instance.getPrimitiveUserData(key).isNotEmpty()) {
            AutomationData.instance.getPrimitiveUserData(key)
        } else delegate.getRawRuntime(key)
    }

    override fun isTestMode(): Boolean = delegate.isTestMode()
    override fun getIapAmount(): Double = delegate.getIapAmount()

    // Payers get the current time floored to the start of the day, in seconds
    override fun getPurchaseTimestamp(): Long = if (AdSdk.sdk().isAutomationEnabled() && AutomationData.instance.getPrimitiveUserData("payerStatus").isNotEmpty()) {
        // Any non-empty value other than "1" gives 0. Example: 1_700_000_000_123 ms becomes
        // 1_700_000_000 s, which is floored by 86400 to 1_699_920_000.
        if (AutomationData.instance.getPrimitiveUserData("payerStatus") == "1") AdSdk.sdk().clock.currentTimeMillis() / 1000 / 86400 * 86400 else 0L
    } else delegate.getPurchaseTimestamp()

    override fun isInAppBilling(): Boolean = delegate.isInAppBilling()

    override fun getCountryCode(): String? {
        // Reads the country code once and reuses it for both the check and the result.
        if (AdSdk.sdk().isAutomationEnabled()) {
            val countryCode = AutomationData.instance.getPrimitiveUserData("countryCode")
            if (countryCode.isNotEmpty()) {
                return countryCode
            }
        }
        return delegate.getCountryCode()
    }

    override fun isBannerEnabled(): Boolean = delegate.isBannerEnabled()
    override fun isInterstitialEnabled(): Boolean = delegate.isInterstitialEnabled()
    override fun isRewardedEnabled(): Boolean = delegate.isRewardedEnabled()
    override fun isAppOpenEnabled(): Boolean = delegate.isAppOpenEnabled()
    override fun isMediationEnabled(): Boolean = delegate.isMediationEnabled()

    override fun getExperimentVariant(key: String): Int {
        return if (AdSdk.sdk().isAutomationEnabled() && AutomationData.instance.getPrimitiveUserData(key).isNotEmpty()) {
            // toInt needs decimal integer text such as "2". Other text throws
            // NumberFormatException out to the caller, since nothing here catches it.
            AutomationData.instance.getPrimitiveUserData(key).toInt()
        } else delegate.getExperimentVariant(key)
    }

    override fun getWalletBalance(): Int = delegate.getWalletBalance()
    override fun getInstallTimestamp(): Long = delegate.getInstallTimestamp()
    override fun isPreloadEnabled(): Boolean = delegate.isPreloadEnabled()
    override fun isAutoRetryEnabled(): Boolean = delegate.isAutoRetryEnabled()
    override fun isVerboseLogging(): Boolean = delegate.isVerboseLogging()
    override fun getChosenEmail(): String? = if (AdSdk.sdk().isAutomationEnabled() && AutomationData.instance.getPrimitiveUserData("userEmail").isNotEmpty()) {
        AutomationData.instance.getPrimitiveUserData("userEmail")
    } else delegate.getChosenEmail()

    override fun isTrackingEnabled(): Boolean = delegate.isTrackingEnabled()
    override fun recordException(e: Exception) = delegate.recordException(e)
}
