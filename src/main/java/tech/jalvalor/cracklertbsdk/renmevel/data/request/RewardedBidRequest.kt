/*
 * Holds a rewarded bid request: the same shared device, user, app and regulation fields as the
 * others, with a rewarded impression.
 */
package tech.jalvalor.cracklertbsdk.renmevel.data.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import tech.jalvalor.cracklertbsdk.renmevel.data.impressions.RewardedImpression
import tech.jalvalor.cracklertbsdk.renmevel.data.info.App
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Device
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Regulation
import tech.jalvalor.cracklertbsdk.renmevel.data.info.User

/**
 * Being a data class, two requests with equal field values compare equal, and copy() can change
 * one field, such as tMax.
 */
@Keep
@Serializable
data class RewardedBidRequest(
    val device: Device,
    val user: User,
    val imp: RewardedImpression,
    val app: App,
    val tMax: Int,
    val cur: String,
    val regs: Regulation,
    val omidFlag: Boolean = true,
)
