/*
 * Holds an ad's eCPM; width and height can still change after creation.
 */
package tech.jalvalor.core_sdk

import androidx.annotation.Keep

@Keep
data class CrackleAd(
    val eCpm: Double,
    var width: Int,
    var height: Int
)
