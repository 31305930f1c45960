package state

import ads.mediation2.MediationManager

/** Whether the rewarded backfill (RV_BACKFILL shown as an interstitial) is blocked; nothing blocks it by default. */
class RvBackfillStatus {
    @JvmField
    var isBlocked = false
}

/** The rewarded backfill gate of the mediation: [status] is its RvBackfillStatus. */
class RvBackfill {
    @JvmField
    var status: Any = RvBackfillStatus()
}

/**
 * The session limits on the rewarded backfill: off by default; at level 1 the backfill is refused
 * once [session] counts 3 shows, at level 2 or above it is refused.
 */
class RewardedLimits {
    @JvmField
    var enabled = false

    @JvmField
    var level = 0

    @JvmField
    val session = ShowCount()

    class ShowCount {
        @JvmField
        var shownCount = 0
    }
}

private val rvBackfillGate = RvBackfill()
private val rewardedBackfillLimits = RewardedLimits()

/** The mediation's rewarded backfill gate and limits, where the multiple interstitials check RV_BACKFILL. */
val MediationManager.rvBackfill: RvBackfill
    get() = rvBackfillGate
val MediationManager.rewardedLimits: RewardedLimits
    get() = rewardedBackfillLimits
