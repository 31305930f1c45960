/*
 * Reports an ad unit's destroy event, but only when the tracker is initialized and the unit is
 * present. It gathers status, timing, cache, session and price values, joins each group with '@',
 * and sends the groups through MultiMediationTracker.sendAdTracking under a prefix naming the
 * mediation. Any exception is logged and swallowed, so callers never see a failure.
 */
package ads.mediation2

import app.admon2.MultiMediationTracker
import ad.model.AdUnitData
import app.download.AdInitializer
import app.download.Logger2
import app.remoteconfig.SessionState
import sdk.AdSdk

suspend fun destroyTracking(tracking: MultiMediationTracker, admonAdUnit: AdUnitData?,
                            impType: String?, adUnitType: String, adMobStatus: Int) {
    try {
        if (!tracking.initialized || admonAdUnit == null) {
            Logger2.debug("Tracking:", "notInitialized/null: destroyTracking")
            return
        }
        Logger2.debug("Tracking:", "destroyTracking: sending..")
        val baseType = admonAdUnit.trackAdType
        val mediationPriority = admonAdUnit.priority
        // Priority picks a mediation name that is lowercased into the tracking prefix. Unknown
        // priorities give an empty name, leaving the prefix as "ad_tracking_admon_".
        val mediationName = when(mediationPriority){
            1 -> "MAX"
            2 -> "ODEEO"
            3 -> "DALVAVEL"
            4 -> "IS"
            5 -> "ADMOB"
            6 -> "PREBID"
            7 -> "EVTAVIO"
            else -> ""
        }.lowercase()
        val historicalClient = tracking.getHistoricalClient()
        val gameId = admonAdUnit.gamePlacement.toLong()
        fun getTime(): Long {
            // Values at or below 10,000,000,000 are treated as seconds and multiplied; for
            // example, 1,500 becomes 1,500,000. Larger values pass through unchanged.
            return admonAdUnit.loadTimeStamp.run {
                // timestamps stored in seconds are converted to milliseconds
                return@run if (this <= 10000000000) this * 1000L else this
            }
        }
        // -1 marks the count as unavailable when the historical client is disabled. When it is
        // enabled, impl must be non-null, otherwise !! throws and the catch logs it.
        val sessionCount = if (historicalClient.isEnabled)
            historicalClient.impl!!.getMediationCount(gameId, -1L, -1L, getTime())
        else
            -1
        // The payload is defined by the position of each field within its '@'-joined group, so
        // reordering the fields changes the meaning of every later field.
        val statusInfo = "$impType@$adUnitType@$sessionCount@" +
                tracking.getAdDecisionMaker().describeStatus(adMobStatus, admonAdUnit.statusDetails)
        val trackingInfo = "${admonAdUnit.getTimeSinceRequest()}@${admonAdUnit.getTimeSinceRetry()}@" +
                "${admonAdUnit.getTimeSinceLoad()}@${admonAdUnit.cacheLoadCount}@${admonAdUnit.cacheHitCount}@" +
                "${(AdSdk.getInstance().session.target as SessionState).sessionNumOfDay}@${admonAdUnit.lastRetryCount}"
        val priceInfo = "${admonAdUnit.getBidPrice()}@${AdInitializer.formatValue(admonAdUnit.getRevenueMillis())}"
        val placementKey = MultiMediationTracker.buildImpressionPattern(tracking, admonAdUnit)
        val prefix = "ad_tracking_admon_${mediationName}"
        MultiMediationTracker.sendAdTracking(prefix, baseType, "destroy", statusInfo, trackingInfo, priceInfo, placementKey)
    } catch (exp: Exception) {
        Logger2.errorWithException("MultiMediation:", "Exception occurred", exp)
    }
}
