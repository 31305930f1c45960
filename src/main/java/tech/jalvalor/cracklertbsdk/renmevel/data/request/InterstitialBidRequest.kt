/*
 * Holds an interstitial bid request in the same shape as the banner request, differing only in the
 * impression type it carries.
 */
package tech.jalvalor.cracklertbsdk.renmevel.data.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import tech.jalvalor.cracklertbsdk.renmevel.data.impressions.InterstitialImpression
import tech.jalvalor.cracklertbsdk.renmevel.data.info.App
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Device
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Regulation
import tech.jalvalor.cracklertbsdk.renmevel.data.info.User

/**
 * Decoding input that lacks omidFlag yields true; every other property has no default and must be
 * present.
 */
@Keep
@Serializable
data class InterstitialBidRequest(
    val device: Device,
    val user: User,
    val imp: InterstitialImpression,
    val app: App,
    val tMax: Int,
    val cur: String,
    val regs: Regulation,
    val omidFlag: Boolean = true,
)
