/*
 * Serializable holder of three mutable Long values, each defaulting to zero and stored under the
 * keys a, b and c, which its toString also uses.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class LongTriple(
    @SerialName("a")
    var first: Long = 0L,
    @SerialName("b")
    var second: Long = 0L,
    @SerialName("c")
    var third: Long = 0L
) {
    override fun toString(): String = "d5(a=$first, b=$second, c=$third)"
}
