package app.aps

/**
 * The MAX rewarded ad units that already asked APS for bids, shared by every rewarded load: a unit
 * is bid on once, later loads go straight to MAX.
 */
class RewardedApsCache {
    val requests = HashMap<String, Boolean>()

    companion object {
        @JvmField
        var instance: RewardedApsCache? = null
    }
}
