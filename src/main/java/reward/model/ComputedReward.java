/*
 * Immutable value of six ints: reward type and count, burst count, timed hint type and duration in
 * minutes, and a tier adjustment. Two instances are equal only when all six match, and hashCode
 * draws on the same six fields so equal values hash alike. toString lists the fields in
 * constructor order.
 */
package reward.model;

import android.support.v4.media.c_2;

public final class ComputedReward {
    public final int burstCount;
    public final int rewardCount;
    public final int rewardType;
    public final int tierAdjustment;
    public final int timedHintDurationMinutes;
    public final int timedHintType;

    /**
     * Argument order matters because all six are ints, so swapping two, such as rewardCount and
     * burstCount, still compiles and silently builds a different reward.
     */
    public ComputedReward(int rewardType, int rewardCount, int burstCount, int timedHintType, int timedHintDurationMinutes, int tierAdjustment) {
        this.rewardType = rewardType;
        this.rewardCount = rewardCount;
        this.burstCount = burstCount;
        this.timedHintType = timedHintType;
        this.timedHintDurationMinutes = timedHintDurationMinutes;
        this.tierAdjustment = tierAdjustment;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComputedReward)) {
            return false;
        }
        ComputedReward computedReward = (ComputedReward) obj;
        return this.rewardType == computedReward.rewardType && this.rewardCount == computedReward.rewardCount && this.burstCount == computedReward.burstCount && this.timedHintType == computedReward.timedHintType && this.timedHintDurationMinutes == computedReward.timedHintDurationMinutes && this.tierAdjustment == computedReward.tierAdjustment;
    }

    public final int hashCode() {
        // The fields are folded in from rewardType outward: rewardType's hash comes first, times
        // 31, and tierAdjustment's hash is added last. Keep this in step with equals whenever
        // fields change.
        return Integer.hashCode(this.tierAdjustment) + c_2.c(this.timedHintDurationMinutes, c_2.c(this.timedHintType, c_2.c(this.burstCount, c_2.c(this.rewardCount, Integer.hashCode(this.rewardType) * 31, 31), 31), 31), 31);
    }

    public final String toString() {
        int rewardType = this.rewardType;
        StringBuilder sb = new StringBuilder("ComputedReward(rewardType=");
        sb.append(rewardType);
        sb.append(", rewardCount=");
        sb.append(this.rewardCount);
        sb.append(", burstCount=");
        sb.append(this.burstCount);
        sb.append(", timedHintType=");
        sb.append(this.timedHintType);
        sb.append(", timedHintDurationMinutes=");
        sb.append(this.timedHintDurationMinutes);
        sb.append(", tierAdjustment=");
        return androidx.compose.runtime.a_2.h(this.tierAdjustment, ")", sb);
    }
}
