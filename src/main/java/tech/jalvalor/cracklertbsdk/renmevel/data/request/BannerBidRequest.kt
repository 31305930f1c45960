/*
 * Holds a banner bid request as one serializable value: device, user, app and regulation details
 * plus one banner impression, a time limit and a currency.
 */
package tech.jalvalor.cracklertbsdk.renmevel.data.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import tech.jalvalor.cracklertbsdk.renmevel.data.impressions.BannerImpression
import tech.jalvalor.cracklertbsdk.renmevel.data.info.App
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Device
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Regulation
import tech.jalvalor.cracklertbsdk.renmevel.data.info.User

@Keep
@Serializable
data class BannerBidRequest(
    val device: Device,
    val user: User,
    val imp: BannerImpression,
    val app: App,
    val tMax: Int,
    val cur: String,
    val regs: Regulation,
    val omidFlag: Boolean = true,
)
