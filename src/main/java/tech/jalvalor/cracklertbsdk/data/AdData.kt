/*
 * Carries a loaded banner's cpm, cur, width and height to
 * CrackleRtbBannerViewListener.onAdLoadSucceeded.
 */
package tech.jalvalor.cracklertbsdk.data

import androidx.annotation.Keep

@Keep
data class AdData(val cpm: Double,
                  val cur: String,
                  val width: Int,
                  val height: Int)
