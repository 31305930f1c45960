package app.inactivity

/**
 * Settings of the ads-on-inactivity feature: delays in seconds (minimum, per show-count tier as
 * (delay, shows) pairs where -1 shows means no limit, fallbacks), the daily cap, the toaster shown
 * before an ad, and the error codes, networks and ad units it ignores.
 */
class AdsOnInactivityConfig {
    var ignoredCodes: List<Int> = emptyList()
    var threshold = 0
    var minDelay = 0
    var dailyCap = 0
    var toasterDuration = 0
    var delayTiers: List<Pair<Int, Int>> = emptyList()
    var fallbackDelays: List<Int> = emptyList()
    var excludedNetworkList: List<String> = emptyList()
    var bannedAdUnits: MutableList<String> = mutableListOf()
    var ratioHigh = 0.0
    var ratioLow = 0.0
    var ratioMid = 0.0
    var toastType = 0

    // The MAX controller's names: the placements shown on inactivity, the bidder networks, and
    // the revenue multipliers of bidder (type 4), backfill (RV_BACKFILL) and multiple-bidder (type 3) units.
    val adUnitNames: List<String> get() = bannedAdUnits
    val bidderNetworks: List<String> get() = excludedNetworkList
    val bidderMultiplier: Double get() = ratioHigh
    val backfillMultiplier: Double get() = ratioLow
    val multipleBidderMultiplier: Double get() = ratioMid
}
