/*
 * Carries a rewarded ad's cpm and cur to CrackleRtbRewardedAdListener.onAdLoadSucceeded.
 */
package tech.jalvalor.cracklertbsdk.data

import androidx.annotation.Keep

@Keep
data class AdDataRewarded(val cpm: Double,
                              val cur: String)
