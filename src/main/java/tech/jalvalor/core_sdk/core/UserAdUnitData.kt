package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a decoded record may omit any of them.
 */
@Serializable
@Keep
data class UserAdUnitData(
    val a: String = "",
    var b: Long = 0L,
    var c: Double = 0.0,
    var d: Long = 0L,
    var e: Double = 0.0,
    var f: Long = 0L,
    var g: Double = 0.0,
    var h: Long = 0L
)
