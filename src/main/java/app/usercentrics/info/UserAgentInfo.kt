/*
 * Carries client details for user-agent reporting. sdkVersion is a fixed getter outside the
 * constructor, so equals and copy ignore it while hashCode and toString include it.
 */
package app.usercentrics.info

/**
 * ## UsercentricsUserAgentInfo
 * Data class that holds information about User Agent.
 */
public data class UsercentricsUserAgentInfo(
    public val platform: String,

    public val osVersion: String,

    public val appId: String,

    public val predefinedUIVariant: String,

    public val appVersion: String,

    public val sdkType: String,

    public val consentMediation: Boolean
) {
    public val sdkVersion: String
        get() = "2.24.1"

    /**
     * Mixes fields with multiplier 31 in the same order toString prints them. Because sdkVersion
     * is constant it shifts every hash alike, so equal objects still hash equally.
     */
    override fun hashCode(): Int {
        var result = platform.hashCode()
        result = result * 31 + osVersion.hashCode()
        result = result * 31 + sdkVersion.hashCode()
        result = result * 31 + appId.hashCode()
        result = result * 31 + predefinedUIVariant.hashCode()
        result = result * 31 + appVersion.hashCode()
        result = result * 31 + sdkType.hashCode()
        return result * 31 + consentMediation.hashCode()
    }

    override fun toString(): String {
        return "UsercentricsUserAgentInfo(platform=" + platform + ", osVersion=" + osVersion +
            ", sdkVersion=2.24.1, appID=" + appId + ", predefinedUIVariant=" + predefinedUIVariant +
            ", appVersion=" + appVersion + ", sdkType=" + sdkType + ", consentMediation=" + consentMediation + ")"
    }
}
