package app.ads

import ad.header.WebTrafficHeaderConfig
import app.footer.SettingsData
import app.model.AdConfig

/**
 * An offer from the engine's display call: its type, allowed orientation (1 portrait, 2 landscape,
 * 3 any) and the user agent its web view is bound with.
 */
class AdInfo2(val adType: String, val allowedOrientation: Int, val userAgent: String?) : AdConfig {
    override fun identifier(): String? = userAgent
}

/** An MRAID offer. */
class MraidAd(val info: AdInfo2) : AdConfig by info

/** A web traffic offer: pages shown between a header and a footer. */
class WebTrafficAd(val info: AdInfo2, val header: WebTrafficHeaderConfig, val footer: SettingsData) : AdConfig by info
