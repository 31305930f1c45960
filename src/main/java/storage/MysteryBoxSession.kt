package storage

import app.download.Logger2
import reward.model.ComputedReward
import reward.model.RewardConfig
import time.WallClock
import app.admon2.MultiMediationTracker

/**
 * Mystery Box session: computes the reward and saves the session state.
 */
class MysteryBoxSession(
    var rewardBase: Int = 0,
    var tier: Int = 0,
    val settings: RewardConfig = RewardConfig(),
    var streak: Int = 0,
    var result: ComputedReward? = null,
    var timestamp: Long = 0,
    var rewardSeed: Long = 0
) {

    /**
     * Computes the reward for this session based on RewardConfig settings.
     */
    fun computeReward() {
        // Calculate tier adjustment from hintGrantProb
        var adjustment = 0
        
        // Expects at least three underscore-separated fields, but only the first two are read. A
        // field that does not parse counts as 0.0, and a shorter string leaves the adjustment at
        // 0.
        if (settings.hintGrantProb.isNotEmpty()) {
            try {
                val parts = settings.hintGrantProb.split("_")
                if (parts.size >= 3) {
                    val normalPlayerProb = parts[0].toDoubleOrNull() ?: 0.0
                    val corporatePlayerProb = parts[1].toDoubleOrNull() ?: 0.0
                    
                    // Fixed draw compared against the cumulative player probabilities
                    val random = 0.62
                    
                    // The draw is tested against cumulative ranges. With 0.5_0.3_x, 0.62 falls in
                    // [0.5, 0.8) and gives 0. With 0.7 first it gives +1. With 0.2_0.3_x it is
                    // past 0.5 and gives -1.
                    if (random < normalPlayerProb) {
                        adjustment = 1
                    } else if (!(random < normalPlayerProb + corporatePlayerProb)) {
                        adjustment = -1
                    } else {
                        adjustment = 0
                    }
                }
            } catch (e: Exception) {
                Logger2.errorWithException("Feature:", "mysteryBox: Error calculating tier adjustment", e)
            }
        }
        
        // Apply tier adjustment to the base count
        val base = 0
        // Never below 1, so an adjustment of -1 still grants one reward.
        val finalRewardCount = maxOf(1, base + adjustment)
        
        // Count bursts among the granted rewards
        var burstCount = 0
        for (i in 0 until finalRewardCount) {
            if (0.52 < 0.0) {
                burstCount++
            }
        }
        
        // Set default reward values
        val rewardType = 0
        val rewardCount = finalRewardCount
        val timedHintType = settings.timedHintType
        val timedHintDuration = settings.timedHintMinutes
        
        result = ComputedReward(
            rewardType,
            rewardCount,
            burstCount,
            timedHintType,
            timedHintDuration,
            adjustment
        )
        
        Logger2.debug("Feature:", "mysteryBox: Computed reward - base=$base, tierAdj=$adjustment, finalCount=$rewardCount, burstCount=$burstCount, type=$rewardType")
    }

    /**
     * Serializes the computed reward to string format.
     */
    fun serializeResult(): String {
        // Five fields only: tierAdjustment is left out here, although saveState stores it. Returns
        // an empty string when nothing has been computed.
        result?.let { computedReward ->
            return "${computedReward.rewardType}:${computedReward.rewardCount}:${computedReward.burstCount}:${computedReward.timedHintType}:${computedReward.timedHintDurationMinutes}"
        }
        return ""
    }

    /**
     * Logs debug message when data push is skipped.
     */
    fun logSkipped() {
        Logger2.debug("Feature:", "mysteryBox: Not pushing session data - not eligible")
    }

    /**
     * Saves the state in format: timestamp:tier:rewardBase:streak:rewardSeed:rewardType:rewardCount:burstCount:timedHintType:timedHintDurationMinutes:tierAdjustment
     * An unset timestamp is aligned to the start of the current day in seconds using:
     * (nowSeconds + offsetSeconds) / 86400 * 86400 - offsetSeconds
     * Ensures the database value is not empty.
     */
    fun saveState() {
        try {
            // Creates the shared tracker on first use. When the tracker is disabled, nothing is
            // written.
            if (MultiMediationTracker.instance == null) {
                MultiMediationTracker.instance = MultiMediationTracker(7)
            }
            val tracker = MultiMediationTracker.instance!!
            if (!tracker.initialized) {
                return
            }
            val prefs = tracker.getPrimitiveSettings()

            // Snapshot the computed reward
            val reward = result

            // Calculate the serialized data string according to format
            val dataToStore = if (reward == null) {
                // Invalid reward eligibility: timestamp:tier:rewardBase:streak:rewardSeed:-1:0:0:0:0:0
                // Use current time if timestamp is not set
                val aligned24hTimestamp = if (timestamp > 0) {
                    timestamp
                } else {
                    val nowSeconds = WallClock.currentTimeMillis() / 1000L
                    val offsetSeconds = WallClock.timeZoneOffsetMillis() / 1000L
                    (nowSeconds + offsetSeconds) / 86400L * 86400L - offsetSeconds
                }
                // Zero or negative tiers are stored as 0.
                val safeTier = if (tier > 0) tier else 0
                "$aligned24hTimestamp:$safeTier:$rewardBase:$streak:$rewardSeed:-1:0:0:0:0:0"
            } else {
                try {
                    // Use current time if timestamp is not set
                    val aligned24hTimestamp = if (timestamp > 0) {
                        timestamp
                    } else {
                        val nowSeconds = WallClock.currentTimeMillis() / 1000L
                        val offsetSeconds = WallClock.timeZoneOffsetMillis() / 1000L
                        (nowSeconds + offsetSeconds) / 86400L * 86400L - offsetSeconds
                    }
                    val safeTier = if (tier > 0) tier else 0
                    
                    val result = StringBuilder()
                        .append(aligned24hTimestamp)
                        .append(":")
                        .append(safeTier)
                        .append(":")
                        .append(rewardBase)
                        .append(":")
                        .append(streak)
                        .append(":")
                        .append(rewardSeed)
                        .append(":")
                        .append(reward.rewardType)
                        .append(":")
                        .append(reward.rewardCount)
                        .append(":")
                        .append(reward.burstCount)
                        .append(":")
                        .append(reward.timedHintType)
                        .append(":")
                        .append(reward.timedHintDurationMinutes)
                        .append(":")
                        .append(reward.tierAdjustment)
                        .toString()
                    result
                } catch (e: Exception) {
                    // Returning here skips the write, so a failed build stores nothing.
                    Logger2.errorWithException("Feature:", "mysteryBox: Error saving state", e)
                    return
                }
            }

            // Save the computed reward and reward base state in the database
            prefs.putString2("MYSTERY_BOX_DATA_STORE", dataToStore)
            Logger2.debug("Feature:", "mysteryBox: Saved state - $dataToStore")

        } catch (e: Exception) {
            Logger2.errorWithException("Feature:", "mysteryBox: Error saving state", e)
        }
    }
}
