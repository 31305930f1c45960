package app.aps

/**
 * The MAX interstitial ad units that already asked APS for bids: a unit is bid on once, later
 * loads go straight to MAX.
 */
class BidCache {
    val requested = HashMap<String, Boolean>()
}
