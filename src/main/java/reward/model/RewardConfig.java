/*
 * Mutable bag of reward settings held in public fields, with no checks on their values. Its only
 * method renders them as one colon-separated line of name=value pairs.
 */
package reward.model;

import androidx.fragment.app.e_2;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class RewardConfig {
    public String burstProb;
    public int cooldownMinutes;
    public int dailyLimit;
    public int featureMinDiff;
    public String hintGrant;
    public String hintGrantProb;
    public int notifAvail;
    public int notifExpiry;
    public String rewardSystem;
    /**
     * rvIpdBuckets and walletBuckets may be null, and toString tests both before joining them.
     */
    public List rvIpdBuckets;
    public int ssPos;
    public int ssW2eIcon;
    public int timedHintMinutes;
    public int timedHintType;
    public String w2eToUnlock;
    public List walletBuckets;

    public final String toString() {
        int featureMinDiff = this.featureMinDiff;
        // A list such as [1, 5, 10] becomes 1_5_10, with no prefix, suffix or length limit, and a
        // null list gives a null text.
        String rvIpdBucketsText = this.rvIpdBuckets == null ? null : CollectionsKt.joinToString(this.rvIpdBuckets, "_", "", "", -1, "...", null);
        String walletBucketsText = this.walletBuckets == null ? null : CollectionsKt.joinToString(this.walletBuckets, "_", "", "", -1, "...", null);
        String w2eToUnlock = this.w2eToUnlock;
        String hintGrant = this.hintGrant;
        String hintGrantProb = this.hintGrantProb;
        String burstProb = this.burstProb;
        String rewardSystem = this.rewardSystem;
        int dailyLimit = this.dailyLimit;
        int cooldownMinutes = this.cooldownMinutes;
        int ssPos = this.ssPos;
        int ssW2eIcon = this.ssW2eIcon;
        int notifAvail = this.notifAvail;
        int notifExpiry = this.notifExpiry;
        int timedHintType = this.timedHintType;
        int timedHintMinutes = this.timedHintMinutes;
        // Labels and values are handed to the helpers in field order, with each label naming the
        // value that follows it.
        StringBuilder sb = androidx.media3.ui.a_2.q(featureMinDiff, "featureMinDiff=", ":rvIpdBuckets=", rvIpdBucketsText, ":walletBuckets=");
        androidx.media3.ui.a_2.B(sb, walletBucketsText, ":w2eToUnlock=", w2eToUnlock, ":hintGrant=");
        androidx.media3.ui.a_2.B(sb, hintGrant, ":hintGrantProb=", hintGrantProb, ":burstProb=");
        androidx.media3.ui.a_2.B(sb, burstProb, ":rewardSystem=", rewardSystem, ":dailyLimit=");
        e_2.w(sb, dailyLimit, ":cooldownMinutes=", cooldownMinutes, ":ssPos=");
        e_2.w(sb, ssPos, ":ssW2eIcon=", ssW2eIcon, ":notifAvail=");
        e_2.w(sb, notifAvail, ":notifExpiry=", notifExpiry, ":timedHintType=");
        e_2.w(sb, timedHintType, ":timedHintMinutes=", timedHintMinutes, ":userRvBucket=");
        // The userRvBucket, userWalletBucket, resolvedRvCount, resolvedHintGrant,
        // resolvedBurstProb and resolvedRewardSys labels are paired with literal zeros (0.0 for
        // resolvedBurstProb), not with any field. Those values never vary with the config.
        e_2.w(sb, 0, ":userWalletBucket=", 0, ":resolvedRvCount=");
        e_2.w(sb, 0, ":resolvedHintGrant=", 0, ":resolvedBurstProb=");
        sb.append(0.0d);
        sb.append(":resolvedRewardSys=");
        sb.append(0);
        return sb.toString();
    }
}
