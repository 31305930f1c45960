/*
 * Holds one banner ad unit: the base unit built with mediation type 2, game placement 2 and track
 * type "banner", plus banner-only scheduling flags and the last loaded ad's size. toJsonObject
 * snapshots a subset of the fields, and the companion keeps one post-impression ceiling shared by
 * every banner unit.
 */
package ad.model

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class BannerAdUnit(
    name: String,
    adUnitId: String,
    priority: Int
) : AdUnitData(name, 2, 2, priority, adUnitId, "banner") {

    var loadScheduled = false
    var showScheduled = false
    var lastLoadedAdHeight: Double = 0.0
    var lastLoadedAdWidth: Double = 0.0

    fun toJsonObject(): JsonObject {
        return buildJsonObject {
            put("name", name)
            put("mediationAdType", mediationAdType)
            put("gamePlacement", gamePlacement)
            put("adUnitId", adUnitId)
            put("trackAdType", trackAdType)
            put("requestTimeStamp", requestTimeStamp)
            put("loadTimeStamp", loadTimeStamp)
            put("viewTimeStamp", viewTimeStamp)
            put("retryCount", retryCount)
            put("requestCount", requestCount)
            put("viewCount", viewCount)
            put("loadInProgress", JsonPrimitive(loadInProgress))
            put("isLoaded", JsonPrimitive(isLoaded))
            put("loadScheduled", JsonPrimitive(loadScheduled))
            put("showScheduled", JsonPrimitive(showScheduled))
            // Goes through getRevenue, so with automation enabled and a non-empty automation CPM
            // the JSON shows that CPM divided by 1000 instead of the stored revenue.
            put("revenue", getRevenue())
            put("cpmCeil", cpmCeil)
            put("cpmFloor", cpmFloor)
            put("lastLoadedAdHeight", lastLoadedAdHeight)
            put("lastLoadedAdWidth", lastLoadedAdWidth)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /** The price ceiling after the last banner impression; "" until one is set. */
        @Volatile
        var cpmCeilPostImpression: String = ""
            private set

        /** Kept for the banner units' next requests, which send it as their ceiling (BannerCeilingState.previousCpmCeil). */
        @JvmStatic
        fun updateCpmCeilPostImpression(ceiling: String) {
            cpmCeilPostImpression = ceiling
        }
    }
}
