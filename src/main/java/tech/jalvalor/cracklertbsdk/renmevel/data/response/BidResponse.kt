/*
 * Holds one decoded bid, with its price, ad markup, creative size, tracker URLs and expiry, as an
 * immutable kotlinx.serialization value.
 */
package tech.jalvalor.cracklertbsdk.renmevel.data.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class BidResponse(
    val price: Double,
    val adm: String,
    val cur: String,
    val demandPartner: String,
    val creativeWidth: Int,
    val creativeHeight: Int,
    val clickTracker: String,
    val impressionTracker: String,
    val firstQuarterTracker: String,
    val secondQuarterTracker: String,
    val thirdQuarterTracker: String,
    val fourthQuarterTracker: String,
    val expiryTime: Int,
    val logEnabled: Int,
    val rwdUrl: String,
)
