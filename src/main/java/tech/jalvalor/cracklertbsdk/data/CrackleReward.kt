/*
 * Holds the amount and label passed to onUserRewarded on both rewarded listener interfaces.
 */
package tech.jalvalor.cracklertbsdk.data

import androidx.annotation.Keep

@Keep
data class CrackleReward (val amount: Int,
                          val label: String)
