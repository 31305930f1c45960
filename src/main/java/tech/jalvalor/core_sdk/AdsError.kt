/*
 * Pairs a numeric error code with a readable message.
 */
package tech.jalvalor.core_sdk

import androidx.annotation.Keep

@Keep
data class AdsError(
    val code: Int,
    val message: String
)
