package tech.jalvalor.cracklertbsdk.renmevel.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/** One accepted banner size. */
@Keep
@Serializable
data class Format(
    val w: Int,
    val h: Int
)
