package tech.jalvalor.cracklertbsdk.renmevel.data.impressions

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Banner

/** The OpenRTB imp object of an interstitial request; the keys serialize as named. */
@Keep
@Serializable
data class InterstitialImpression(
    val id: String,
    val tagid: String,
    val bidfloor: Double,
    val bidfloorcur: String,
    val clickbrowser: Int,
    val secure: Int,
    val ssai: Int,
    val exp: Int
)

/** The imp object of a rewarded request: the same keys as the interstitial one. */
@Keep
@Serializable
data class RewardedImpression(
    val id: String,
    val tagid: String,
    val bidfloor: Double,
    val bidfloorcur: String,
    val clickbrowser: Int,
    val secure: Int,
    val ssai: Int,
    val exp: Int
)

/** The imp object of a banner request, with the banner's size and accepted formats. */
@Keep
@Serializable
data class BannerImpression(
    val id: String,
    val banner: Banner,
    val tagid: String,
    val bidfloor: Double,
    val bidfloorcur: String,
    val clickbrowser: Int,
    val secure: Int,
    val ssai: Int,
    val exp: Int
)
