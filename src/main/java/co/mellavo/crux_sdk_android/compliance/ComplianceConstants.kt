package co.mellavo.crux_sdk_android.compliance

import com.usercentrics.sdk.UsercentricsLoggerLevel

/**
 * Values the CMP is started with. load records the settings or ruleset id they belong to.
 */
object ComplianceConstants {
    var USERCENTRIC_LOG: UsercentricsLoggerLevel = UsercentricsLoggerLevel.NONE

    /** Handed to AppUtils.apiKey before the CMP starts. */
    var MARKETING_DPS: String = ""

    var loadedId: String = ""
        private set

    fun load(id: String) {
        loadedId = id
    }
}
