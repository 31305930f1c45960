package app.solrorel

import app.admon2.MultiMediationTracker

/** A post-bid event for the ad type (1 interstitial, 3 rewarded), sent through the DalvaVel event tracker once it is built. */
internal fun MultiMediationTracker.logEvent(event: String, adType: Int, params: LinkedHashMap<String, Any?>) {
    MultiMediationTracker.eventTracker?.trackEvent(event, adType, params)
}
