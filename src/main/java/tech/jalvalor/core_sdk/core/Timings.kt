package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable set of four counters.
 *
 * @property sum First counter, 0 by default.
 * @property count Second counter, 0 by default.
 * @property errors Third counter, 0 by default.
 * @property minimum Fourth counter, Long.MAX_VALUE by default.
 */
@Serializable
@Keep
data class Timings(
    @SerialName("a")
    var sum: Long = 0,
    @SerialName("b")
    var count: Long = 0,
    @SerialName("c")
    var errors: Long = 0,
    @SerialName("d")
    var minimum: Long = Long.MAX_VALUE,
) {

}
