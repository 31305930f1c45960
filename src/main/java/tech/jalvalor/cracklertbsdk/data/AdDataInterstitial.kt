/*
 * Carries an interstitial ad's cpm and cur to CrackleRtbInterstitialAdListener.onAdLoadSucceeded.
 */
package tech.jalvalor.cracklertbsdk.data

import androidx.annotation.Keep

@Keep
data class AdDataInterstitial(val cpm: Double,
                  val cur: String)
