package tech.jalvalor.cracklertbsdk.renmevel.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/** The OpenRTB banner object: the main size and every size the slot accepts. */
@Keep
@Serializable
data class Banner(
    val w: Int,
    val h: Int,
    val format: List<Format>
)
