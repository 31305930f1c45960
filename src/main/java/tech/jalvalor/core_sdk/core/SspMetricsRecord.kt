/*
 * Serializable metrics record of a title, two Timings, two LongTriple values, a ratio and a
 * timeout, stored under the keys a to g with empty or zero defaults. Only ratio and timeout can be
 * reassigned, and toString prints the nested values through their own toString.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class SspMetricsRecord(
    @SerialName("a")
    val title: String = "",
    @SerialName("b")
    val first: Timings = Timings(),
    @SerialName("c")
    val second: Timings = Timings(),
    @SerialName("d")
    val third: LongTriple = LongTriple(0, 0, 0),
    @SerialName("e")
    val fourth: LongTriple = LongTriple(0, 0, 0),
    @SerialName("f")
    var ratio: Double = 0.0,
    @SerialName("g")
    var timeout: Long = 0,
) {
    override fun toString(): String =
        "d6(a=$title, b=$first, c=$second, d=$third, e=$fourth, f=$ratio, g=$timeout)"
}
