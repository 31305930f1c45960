/*
 * Reward value; amount defaults to 1 when not given.
 */
package tech.jalvalor.core_sdk

import androidx.annotation.Keep

@Keep
data class CrackleReward(
    val amount: Int = 1,
    val type: String = ""
)
